// Stand-in for MZBannerView's MZHolderCreator (com.zhouwei.mzbanner.holder), which the registry does not
// serve: gives a new holder for each page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
