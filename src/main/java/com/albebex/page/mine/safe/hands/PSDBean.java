package com.albebex.page.mine.safe.hands;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity(indexes = {
        @Index(value = "id", unique = true)
})
public class PSDBean {
    @Id(autoincrement = true)
    Long id;
    String uid;
    boolean isOpenFinger = false;//指纹
    boolean isOpenGesture = false;//手势

    String saveLockKey ;// 密码


    @Generated(hash = 26028705)
    public PSDBean(Long id, String uid, boolean isOpenFinger,
            boolean isOpenGesture, String saveLockKey) {
        this.id = id;
        this.uid = uid;
        this.isOpenFinger = isOpenFinger;
        this.isOpenGesture = isOpenGesture;
        this.saveLockKey = saveLockKey;
    }

    @Generated(hash = 544986928)
    public PSDBean() {
    }

    public String getSaveLockKey() {
        return this.saveLockKey;
    }

    public void setSaveLockKey(String saveLockKey) {
        this.saveLockKey = saveLockKey;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsOpenFinger() {
        return this.isOpenFinger;
    }

    public void setIsOpenFinger(boolean isOpenFinger) {
        this.isOpenFinger = isOpenFinger;
    }

    public boolean getIsOpenGesture() {
        return this.isOpenGesture;
    }

    public void setIsOpenGesture(boolean isOpenGesture) {
        this.isOpenGesture = isOpenGesture;
    }

}
