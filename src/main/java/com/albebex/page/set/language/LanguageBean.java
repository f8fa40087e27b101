package com.albebex.page.set.language;

/**
 * One row of the language list: its name, the code LanguageActivity switches on, and whether it is
 * chosen.
 */
public class LanguageBean {

    private String languageName;
    private String languageCode;
    private boolean selected;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}
