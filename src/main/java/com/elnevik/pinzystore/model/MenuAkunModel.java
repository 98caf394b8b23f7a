package com.elnevik.pinzystore.model;

/**
 * One account-menu row with its text and two image values.
 */
public class MenuAkunModel {

    String textMenu;
    /**
     * These are boxed Integers, so either may be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    Integer imageMenu, image1;

    public MenuAkunModel(String textMenu, Integer imageMenu, Integer image1) {
        this.textMenu = textMenu;
        this.imageMenu = imageMenu;
        this.image1 = image1;
    }

    public String getTextMenu() {
        return textMenu;
    }

    public void setTextMenu(String textMenu) {
        this.textMenu = textMenu;
    }

    public Integer getImageMenu() {
        return imageMenu;
    }

    public void setImageMenu(Integer imageMenu) {
        this.imageMenu = imageMenu;
    }

    public Integer getImage1() {
        return image1;
    }

    public void setImage1(Integer image1) {
        this.image1 = image1;
    }
}
