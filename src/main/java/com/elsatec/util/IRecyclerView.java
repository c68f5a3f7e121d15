/*
 * Supplies a RecyclerView and a grid decoration that splits the spacing so that all columns keep
 * the same width.
 */
package com.elsatec.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** The skinned screens' RecyclerView, with the spacing its grids use. */
public class IRecyclerView extends RecyclerView {

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Equal gaps of spacing px between the columns of a grid, and around it with includeEdge. */
    public static class GridSpacingItemDecoration extends ItemDecoration {
        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                // With spanCount 3, spacing 30 and edges, the columns get left/right offsets of
                // 30/10, 20/20 and 10/30, so each column gives up 40 px and each gap between
                // columns is 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the same grid gets 0/20, 10/10 and 20/0: gaps of 30 between
                // columns, none at the sides, and top spacing only below the first row.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
