/*
 * Holds the resource IDs, all with type byte 0x0c, of integer values kept in the app's resources:
 * column and row counts, bitmap aspect-ratio parts and a gallery alpha.
 */
package fi.eldelin.fuugo.library;

public final class R$integer {
    /**
     * The field holds a lookup key, not the count itself. The row count comes from
     * getResources().getInteger(pager_nro_of_rows), which can return a different number for each
     * device configuration.
     */
    public static final int pager_nro_of_rows=0x7f0c000b;
    public static final int pager_nro_of_columns_small=0x7f0c0009;
    public static final int pager_nro_of_columns_medium=0x7f0c000a;
    public static final int nro_of_columns_very_small=0x7f0c0004;
    public static final int nro_of_columns_small=0x7f0c0005;
    public static final int nro_of_columns_medium=0x7f0c0006;
    public static final int nro_of_columns_large=0x7f0c0007;
    public static final int nro_of_columns_enormous=0x7f0c0008;
    /**
     * Width and height ids come in pairs v1 to v5, so one ratio needs two lookups with the same
     * suffix, for example width_v1 divided by height_v1.
     */
    public static final int bitmap_aspect_ratio_width_v1=0x7f0c000c;
    public static final int bitmap_aspect_ratio_height_v1=0x7f0c000d;
    public static final int bitmap_aspect_ratio_width_v2=0x7f0c000e;
    public static final int bitmap_aspect_ratio_height_v2=0x7f0c000f;
    public static final int bitmap_aspect_ratio_width_v3=0x7f0c0010;
    public static final int bitmap_aspect_ratio_height_v3=0x7f0c0011;
    public static final int bitmap_aspect_ratio_width_v4=0x7f0c0012;
    public static final int bitmap_aspect_ratio_height_v4=0x7f0c0013;
    public static final int bitmap_aspect_ratio_width_v5=0x7f0c0014;
    public static final int bitmap_aspect_ratio_height_v5=0x7f0c0015;
    public static final int nro_of_columns_in_epg=0x7f0c0016;
    public static final int abs__max_action_buttons=0x7f0c0000;
    public static final int nro_of_columns_lilliputian=0x7f0c0002;
    public static final int nro_of_columns_molecular=0x7f0c0001;
    public static final int nro_of_columns_tiny=0x7f0c0003;
    public static final int gallery_unselected_alpha=0x7f0c0017;
}
