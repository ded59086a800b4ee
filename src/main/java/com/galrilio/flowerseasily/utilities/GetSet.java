/*
 * A plain holder for one flower: a title, a main image name and an array of step image names.
 */
package com.galrilio.flowerseasily.utilities;

public class GetSet {

    String title, main_img;
    String[] step_imgs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }

    public String[] getStep_imgs() {
        return step_imgs;
    }

    public void setStep_imgs(String[] step_imgs) {
        this.step_imgs = step_imgs;
    }
}
