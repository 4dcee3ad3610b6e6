/*
 * Declares a wide query-and-mutation contract over items, ad id events, open ad types, scan states
 * and view models, with no implementation in this interface. Most methods map one of these objects
 * to a related AdManager, AdValueInfo, ViewModel, descriptor, adapter or index. The rest are
 * boolean membership or state checks, plus three void calls that clear or remove an item or event
 * and one that links an item to an OpenAdType. Because ItemSet extends Item and ItemCollection
 * extends AdIdEvent, their instances can also be passed to every Item or AdIdEvent overload
 * declared here.
 */
package app.items;

import app.details.ItemDetails;
import app.details.ScanDetails;
import app.source.ModelSource;
import app.types.AdManager;
import app.types.AdValueInfo;
import app.types.Entry;
import app.types.ItemDescriptor;
import app.types.PlanType;
import app.types.ViewModel;
import app.types.ViewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface InsertSwitchMap {
    AdManager getAdManagerForSet(ItemSet itemSet);
    AdValueInfo getAdValueInfoForVm(ViewModel viewModel);
    AdValueInfo getAdValueInfoFromList(ArrayList arrayList);
    AdIdEvent getEventCopy(AdIdEvent adIdEvent);
    Item getItemCopy(Item item);
    DownloadActivityAdapter getDownloadAdapter(OpenAdType openAdType, int n);
    LocationHelper getLocationHelperFor(DownloadActivityAdapter downloadActivityAdapter);
    List getOpenAdList(OpenAdType openAdType);
    Collection getOpenAdCollection(OpenAdType openAdType);
    int getOpenAdIndex(OpenAdType openAdType);
    ItemDetails getItemDetails(Item item);
    ScanDetails getScanDetails(ScanState scanState);
    /**
     * Overloaded on the first argument: an Item and an InsertAdType each resolve to a ViewModel
     * together with an int argument.
     */
    ViewModel getViewModel(Item item, int n);
    ViewModel getViewModel(InsertAdType insertAdType, int n);
    Entry getEntry(AdIdEvent event);
    ItemDescriptor getDescriptor(Item item);
    ItemDescriptor getDescriptorForEvent(AdIdEvent event);
    List getList(AdIdEvent event);
    ViewModel getViewModelFor(ModelSource source);
    int getEventIndex(AdIdEvent event);
    int getInsertAdTypeIndex(InsertAdType insertAdType);
    AdManager getAdManagerByEvent(AdIdEvent event);
    AdManager getAdManagerForEventY(AdIdEvent event);
    AdManager getAdManagerForEvent(AdIdEvent event);
    AdManager getAdManagerForItem(Item item);
    /**
     * ItemCollection is an AdIdEvent, so a collection passed here could equally be passed to the
     * AdIdEvent-based AdManager lookups above.
     */
    AdManager getAdManager(ItemCollection collection);
    AdManager getAdManagerWithFlag(Item item, boolean value);
    AdManager getAdManagerFor(ItemCollection collection);
    AdValueInfo getAdValueInfo(AdIdEvent event);
    AdValueInfo getAdValueInfoFor(ScanState scanState);
    DailyAdapter getDailyAdapter(ScanState scanState);
    PlanType getPlanType(AdIdEvent event);
    ScanState getScanState(Item item);
    ViewState getViewState(Item item);
    LocationHelper getLocationHelper(ViewModel viewModel);
    ViewModel getViewModelAt(AdIdEvent event, int n);
    Collection getCollection(Item item);
    InsertAdType getInsertAdType(Item item);
    void setOpenAd(Item item, OpenAdType openAdType);

    /**
     * These three calls return nothing, so callers get no direct signal of whether the target
     * existed.
     */
    void clearAdIdEvent(AdIdEvent event);
    void removeItem(Item item);
    void clearItem(Item item);

    boolean hasAdIdEvent(AdIdEvent event);
    boolean hasItem(Item item);
    boolean hasAdValueInfo(AdValueInfo adValueInfo);
    boolean hasEvent(AdIdEvent event);
    boolean isScanStateActive(ScanState scanState);
    boolean isOpenAdActive(OpenAdType openAdType);
    boolean isOpenAdAvailable(OpenAdType openAdType);
    boolean isOpenAdEnabled(OpenAdType openAdType);
    boolean isOpenAdValid(OpenAdType openAdType);
    boolean isEventEnabled(AdIdEvent event);
    boolean isAdIdEventActive(AdIdEvent event);
    boolean isItemValid(Item item);
    boolean isItemInserted(Item item);
    boolean isItemEmpty(Item item);
    boolean isOpenAdReady(OpenAdType openAdType);
    boolean isSameItem(Item item1, Item item2);
    boolean isOpenAdLoaded(OpenAdType openAdType);
    boolean isDownloadOpen(DownloadActivityAdapter downloadActivityAdapter, OpenAdType openAdType);
    boolean containsItem(Item item);
    boolean containsOpenAd(OpenAdType openAdType);
    boolean containsScanState(ScanState scanState);
    boolean containsViewModel(ViewModel viewModel);
    boolean isSameOpenAd(OpenAdType openAdType1, OpenAdType openAdType2);
}
