/*
 * Two-letter template type codes parsed from the start of a template file name; unknown codes or
 * null map to NO_VALUE.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * 模板类型
 */
enum TemplateType {
	TP, TD, NW, GK, DL, ZX, NO_VALUE;

	/**
	 * 获取得到指定的枚举类型
	 * @param keyword 值
	 */
	@SuppressLint("DefaultLocale")
	public static TemplateType fromCode(String keyword) {
        try {
            return TemplateType.valueOf(keyword.toUpperCase());
        } catch (Exception e) {
            return NO_VALUE;
        }
    }
}
