package com.example.imxchm.api.utils.photopicker;

import java.io.Serializable;

/** 选图配置，经 "image_config" 传给 PhotoPickerActivity */
public class ImageConfig implements Serializable {
}
