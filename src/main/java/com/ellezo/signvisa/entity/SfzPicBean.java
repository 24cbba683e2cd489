package com.ellezo.signvisa.entity;

/**
 * 签约人的证件照（J016）：materialsCode "sfzzm" 正面、"sfzfm" 反面，materialsPic 为图片路径。
 */
public class SfzPicBean {

    private String materialsCode;
    private String materialsPic;

    public String getMaterialsCode() {
        return materialsCode;
    }

    public String getMaterialsPic() {
        return materialsPic;
    }
}
