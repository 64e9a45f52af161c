package com.teltelix.cardv.widget.stickygridheaders;

/** Adapter of StickyGridHeadersGridView: getHeaderId(int) groups the items under getHeaderView. */
public interface StickyGridHeadersSimpleAdapter
        extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
