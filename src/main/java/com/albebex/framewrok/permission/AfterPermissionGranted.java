package com.albebex.framewrok.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给一个方法加一个注解或者说是做一个标记，标注当权限允许后回调该方法。运行时权限处理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    /** Request code that caused the permission to be granted. 请求的权限码 */
    int value();
}
