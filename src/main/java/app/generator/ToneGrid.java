/*
 * Holds static per-pair state for the generation screen: an active flag and a left and right
 * colour for each pair, plus filtered lists built from them. initColors must fill the 20-entry
 * palette before populate, because populate copies palette entries into leftFreqs and rightFreqs.
 * filterLeft and filterBoth rebuild visibleColors and visibleIndices from the active flags, and
 * setFlag can trigger filterBoth. All state is static and shared by every caller.
 */
package app.generator;

import android.graphics.Color;

import java.util.ArrayList;

// Держит пары A/B для экрана генерации и правила фильтрации
public class ToneGrid {
    public static final ArrayList<Integer> activeFlags;
    public static final ArrayList<Integer> leftFreqs;
    public static final ArrayList<Integer> rightFreqs;
    public static final ArrayList<Integer> visibleColors;
    public static final ArrayList<Integer> visibleIndices;
    public static int count;
    /**
     * colors holds 20 palette entries and stays all zeros until initColors runs.
     */
    public static final int[] colors;
    public static int leftEnabled;
    public static int rightEnabled;

    public static int getFlag(int i) {
        // Throws IndexOutOfBoundsException for an i outside 0..count-1.
        return activeFlags.get(i);
    }

    public static void initColors() {
        ToneGrid.colors[0] = Color.parseColor("#FF0000");
        ToneGrid.colors[1] = Color.parseColor("#FF8800");
        ToneGrid.colors[2] = Color.parseColor("#FFB200");
        ToneGrid.colors[3] = Color.parseColor("#FFFF00");
        ToneGrid.colors[4] = Color.parseColor("#B3FF00");
        ToneGrid.colors[5] = Color.parseColor("#A6FF00");
        ToneGrid.colors[6] = Color.parseColor("#44FF00");
        ToneGrid.colors[7] = Color.parseColor("#00FF40");
        ToneGrid.colors[8] = Color.parseColor("#00FFCC");
        ToneGrid.colors[9] = Color.parseColor("#00EAFF");
        ToneGrid.colors[10] = Color.parseColor("#00FF37");
        ToneGrid.colors[11] = Color.parseColor("#00FFEA");
        ToneGrid.colors[12] = Color.parseColor("#00B7FF");
        ToneGrid.colors[13] = Color.parseColor("#005EFF");
        ToneGrid.colors[14] = Color.parseColor("#001AFF");
        ToneGrid.colors[15] = Color.parseColor("#3700FF");
        ToneGrid.colors[16] = Color.parseColor("#8000FF");
        ToneGrid.colors[17] = Color.parseColor("#D900FF");
        ToneGrid.colors[18] = Color.parseColor("#26FF00");
        ToneGrid.colors[19] = Color.parseColor("#80FF00");
    }

    // Создаёт список пар и назначает стандартные цвета
    public static void populate(final int n) {
        // The visible lists are not rebuilt here, so callers must run a filter after populate.
        ToneGrid.count = n;
        ToneGrid.activeFlags.clear();
        for (int i = 0; i < ToneGrid.count; ++i) {
            // Every pair starts active.
            ToneGrid.activeFlags.add(1);
        }
        ToneGrid.leftFreqs.clear();
        ToneGrid.rightFreqs.clear();
        // The left side cycles through palette 0..9 and the right side through 10..19. For n = 12,
        // the left indices are 0..9, 0, 1 and the right indices are 10..19, 10, 11.
        for (int i = 0, idxL = 0, idxR = 10; i < ToneGrid.count; ++i) {
            ToneGrid.leftFreqs.add(ToneGrid.colors[idxL]);
            ToneGrid.rightFreqs.add(ToneGrid.colors[idxR]);
            ++idxL;
            if (idxL > 9) idxL = 0;
            ++idxR;
            if (idxR > 19) idxR = 10;
        }
    }

    // Меняет признак активности тона
    public static void setFlag(final int i, final int flag, final int autoFilter) {
        // Any autoFilter other than 1 leaves the visible lists stale until a filter method is
        // called.
        ToneGrid.activeFlags.set(i, flag);
        if (autoFilter == 1) {
            filterBoth();
        }
    }

    // Строит список только для левого канала
    public static void filterLeft() {
        ToneGrid.visibleColors.clear();
        ToneGrid.visibleIndices.clear();
        for (int i = 0; i < ToneGrid.count; ++i) {
            if (ToneGrid.activeFlags.get(i) == 1) {
                ToneGrid.visibleColors.add(ToneGrid.leftFreqs.get(i));
                // Here visibleIndices holds pair indices, whereas filterBoth stores slot numbers.
                ToneGrid.visibleIndices.add(i);
            }
        }
    }

    // Склеивает видимые полосы левого и правого каналов
    public static void filterBoth() {
        ToneGrid.visibleColors.clear();
        ToneGrid.visibleIndices.clear();
        // Each pair owns two slots, 2i for left and 2i+1 for right, whether or not a side is
        // enabled. For count 2, flags [1, 0] and both sides enabled, visibleIndices becomes [0,
        // 1]. With leftEnabled 0 it becomes [1]. The inactive pair still consumes slots 2 and 3.
        int slot = 0;
        for (int i = 0; i < ToneGrid.count; ++i) {
            if (ToneGrid.activeFlags.get(i) == 1) {
                if (ToneGrid.leftEnabled == 1) {
                    // In this method visibleColors receives colours from both sides.
                    ToneGrid.visibleColors.add(ToneGrid.leftFreqs.get(i));
                    ToneGrid.visibleIndices.add(slot);
                }
                ++slot;
                if (ToneGrid.rightEnabled == 1) {
                    ToneGrid.visibleColors.add(ToneGrid.rightFreqs.get(i));
                    ToneGrid.visibleIndices.add(slot);
                }
                ++slot;
            } else {
                slot += 2;
            }
        }
    }

    static {
        activeFlags = new ArrayList<>();
        leftFreqs = new ArrayList<>();
        rightFreqs = new ArrayList<>();
        visibleColors = new ArrayList<>();
        visibleIndices = new ArrayList<>();
        ToneGrid.count = 0;
        colors = new int[20];
        // Both sides start enabled.
        ToneGrid.leftEnabled = 1;
        ToneGrid.rightEnabled = 1;
    }
}
