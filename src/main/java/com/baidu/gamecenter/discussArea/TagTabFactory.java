/*
 * Maps tab page types to fragment classes and provider numbers to item providers for the
 * discussion and gift lists. createTabFragment is static and picks a fragment by page type.
 * getProvider builds a new provider on each call and records its number under extra_index, so two
 * callers never share one instance.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.fragments.downloadlist.ProviderFactory;

public class TagTabFactory implements ProviderFactory {
    public static AbstractListTabFragment createTabFragment(TabInfo discussTabInfo) {
        // Page types 4, 5 and any type above 9 fall to default and return null, which callers must
        // handle.
        switch (discussTabInfo.getPageType()) {
            case 0:
                return TagAllFragment.newInstance(discussTabInfo);
            case 1:
            case 2:
            case 3:
            case 6:
                return TagListFragment.newInstance(discussTabInfo);
            case 7:
            case 8:
                return PublicTestFragment.newInstance(discussTabInfo);
            case 9:
                return GiftListFragment.newInstance(discussTabInfo);
            default:
                return null;
        }
    }

    /**
     * Provider 11 is a GiftItemView plus a binder that sets the gift slot background on every
     * bound view.
     */
    private GiftItemView createSlotAdapter() {
        GiftItemView view = new GiftItemView();
        view.addBinder(new ItemBackgroundDecorator(this));
        return view;
    }

    @Override
    public ItemProvider getProvider(int i) {
        ItemProvider textDiscussProvider;
        switch (i) {
            case 1:
                textDiscussProvider = new TextDiscussProvider();
                break;
            case 2:
            case 3:
            case 6:
                textDiscussProvider = new DiscussItemView();
                break;
            case 7:
            case 8:
                textDiscussProvider = new ReplyCardAdapter();
                break;
            case 9:
                textDiscussProvider = new GiftItemView();
                break;
            case 10:
                textDiscussProvider = new MyGiftsEntryView();
                break;
            case 11:
                textDiscussProvider = createSlotAdapter();
                break;
            case 12:
                textDiscussProvider = new MultiItemProvider();
                break;
            case 13:
                textDiscussProvider = new ExtraProvider();
                break;
            // Unlisted numbers, such as 0, 4 or 14, get a TextDiscussProvider like number 1 does,
            // but each keeps its own number as extra_index.
            default:
                textDiscussProvider = new TextDiscussProvider();
                break;
        }
        textDiscussProvider.putExtra(R.id.extra_index, Integer.valueOf(i));
        return textDiscussProvider;
    }
}
