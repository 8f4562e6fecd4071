/*
 * Static lookup tables for the 16-node board: preference key names, the ids of each node's text
 * and image views, and the ids of 16 spinners split into two groups of eight. Each 16-entry array
 * runs in node order from 1 to 16.
 */
package com.studio.ptd.dholak.settings;

import com.studio.ptd.dholak.R;

public class NodeTables {
    /**
     * Two eight-entry index tables; every value lies within 0 to 10, so either can index arrays of
     * at least 11 entries.
     */
    public static final int[] pattern = new int[]{5, 4, 2, 0, 10, 9, 8, 1};
    public static final int[] altPattern = new int[]{4, 2, 1, 0, 9, 8, 7, 6};
    public static final String keyNames[] = {"key_node_1", "key_node_2", "key_node_3", "key_node_4", "key_node_5",
            "key_node_6", "key_node_7", "key_node_8", "key_node_9", "key_node_10", "key_node_11", "key_node_12",
            "key_node_13", "key_node_14", "key_node_15", "key_node_16"};
    public final static int[] noteTextIds ={ R.id.tvNote1, R.id.tvNote2, R.id.tvNote3, R.id.tvNote4,
            R.id.tvNote5, R.id.tvNote6, R.id.tvNote7, R.id.tvNote8, R.id.tvNote9, R.id.tvNote10,
            R.id.tvNote11, R.id.tvNote12, R.id.tvNote13, R.id.tvNote14, R.id.tvNote15, R.id.tvNote16};
    public final static int[] noteImageIds={R.id.imgNote1, R.id.imgNote2, R.id.imgNote3, R.id.imgNote4,
            R.id.imgNote5, R.id.imgNote6, R.id.imgNote7, R.id.imgNote8, R.id.imgNote9, R.id.imgNote10,
            R.id.imgNote11, R.id.imgNote12, R.id.imgNote13, R.id.imgNote14, R.id.imgNote15, R.id.imgNote16
            };
    public static final int[] spinnerIdsFirst={R.id.spinner_1, R.id.spinner_2, R.id.spinner_3, R.id.spinner_4, R.id.spinner_5, R.id.spinner_6, R.id.spinner_7, R.id.spinner_8};
    public static final int[] spinnerIdsSecond={R.id.spinner_9, R.id.spinner_10, R.id.spinner_11, R.id.spinner_12, R.id.spinner_13, R.id.spinner_14, R.id.spinner_15, R.id.spinner_16};
}
