/*
 * Caches a history row's three TextViews so they need not be looked up again.
 */
package com.camera.translate.englishgerman;

import android.widget.TextView;

/**
 * Keeps the looked-up views of a history row.
 */
public class ViewHolder {
    /**
     * This is an inner class, not a static one, so creating it needs an enclosing ViewHolder, as
     * in holder.new BodyViewHolder().
     */
    public class BodyViewHolder {
        public TextView tvSource;
        public TextView tvDist;
        public TextView tvTime;
    }
}
