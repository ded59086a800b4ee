/*
 * A plain holder for one favourites row: title, step images, position, level and main image as
 * strings, with getters only for position and main image.
 */
package com.galrilio.flowerseasily.utilities;

public class Favgetset {

    String title, step_imgs, position, level, main_img;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStep_imgs(String step_imgs) {
        this.step_imgs = step_imgs;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }
}
