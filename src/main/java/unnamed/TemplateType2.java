/*
 * Maps a template prefix to a type without regard to case.
 */
package unnamed;

enum TemplateType2 {
	TP, TD, NW, GK, DL, ZX, NO_VALUE;

	public static TemplateType2 parseType(String str) {
		TemplateType2 type = NO_VALUE;
		try {
			type = TemplateType2.valueOf(str.toUpperCase());
		} catch (Exception e) {
			type = NO_VALUE;
		}
		return type;
	}
}
