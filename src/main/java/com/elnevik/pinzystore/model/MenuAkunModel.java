/*
 * Holds one menu row: a text label and two image values. All three are set by the constructor and
 * are readable and replaceable through getters and setters.
 */
package com.elnevik.pinzystore.model;

public class MenuAkunModel {

    String textMenu;
    /**
     * Boxed Integer, not int, so null can be stored; a caller that unboxes a null into an int gets
     * a NullPointerException.
     */
    Integer imageMenu, imageChevron;

    public MenuAkunModel(String textMenu, Integer imageMenu, Integer imageChevron) {
        this.textMenu = textMenu;
        this.imageMenu = imageMenu;
        this.imageChevron = imageChevron;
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

    public Integer getImageChevron() {
        return imageChevron;
    }

    public void setImageChevron(Integer imageChevron) {
        this.imageChevron = imageChevron;
    }
}
