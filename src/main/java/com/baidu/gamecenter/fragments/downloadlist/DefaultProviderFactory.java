/*
 * Maps an item type number to a newly built ItemProvider on every call, choosing the adapter class
 * and adding ViewBinders for some types. Type 11 adds a rank badge binder, and type 19 adds the
 * shared tag binder plus a date binder. Every type not listed gets an AppCardAdapter.
 */
package com.baidu.gamecenter.fragments.downloadlist;

public class DefaultProviderFactory
  implements ProviderFactory
{
  /**
   * A single TagBinder instance is shared by every provider built for type 19.
   */
  private ViewBinder titleBinder = new TagBinder(this);

  private ItemProvider createPlainProvider()
  {
    return new AppSimpleAdapter();
  }

  private ItemProvider createStyledProvider()
  {
    return new AppItemAdapter();
  }

  private ItemProvider createRankProvider()
  {
    ItemProvider provider = new AppSimpleAdapter();
    provider.addBinder(new RankBinder(this));
    return provider;
  }

  private ItemProvider createDefaultProvider()
  {
    return new AppDownloadItemAdapter();
  }

  private ItemProvider createBareProvider()
  {
    // This builds the same provider as createDefaultProvider, so types 1 and 13 give identical
    // results.
    return new AppDownloadItemAdapter();
  }

  private ItemProvider createTaggedProvider()
  {
    ItemProvider provider = new AppDownloadItemAdapter();
    provider.addBinder(this.titleBinder);
    provider.addBinder(new DateBinder(this));
    return provider;
  }

  @Override
  public ItemProvider getProvider(int type)
  {
    ItemProvider provider;
    switch (type)
    {
    case 1:
      provider = createDefaultProvider();
      break;
    case 2:
      provider = new RankedAppAdapter();
      break;
    case 3:
      provider = new AppIntroAdapter();
      break;
    case 5:
      provider = new GameItemProvider();
      break;
    case 11:
      provider = createRankProvider();
      break;
    case 12:
      provider = createPlainProvider();
      break;
    case 13:
      provider = createBareProvider();
      break;
    case 18:
      provider = createStyledProvider();
      break;
    case 19:
      provider = createTaggedProvider();
      break;
    default:
      provider = new AppCardAdapter();
      break;
    }
    return provider;
  }
}
