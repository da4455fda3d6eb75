package com.fenrilor.glitch;

/**
 * Ids run from -1 for ALL to 10 in declaration order, so each ordinal equals its id plus one.
 */
public enum EffectCategory {
  ALL(-1, "All"),                  // 所有
  EZ(0, "Ez"),
  IMAGE_ONLY(1, "Image Only"),     // 只有图片的
  COLOR_SHIFT(2, "Color Shift"),
  GLITCH(3, "Glitch"),
  COLOR_CHANGE(4, "Color Change"), // 变色的
  DISTORTION(5, "Distortion"),     // 扭曲
  PIXELATE(6, "Pixelate"),         // 像素化
  MOSAIC(7, "Mosaic"),             // 马塞克
  TILE(8, "Tile"),                 // 平铺
  EDGE(9, "Edge"),
  OTHERS(10, "Others");            // 其他

  private String label;

  // The id is accepted but not stored.
  EffectCategory(int categoryId, String categoryName) {
      this.label = categoryName;
  }

  public String getLabel() {
    return label;
  }
}
