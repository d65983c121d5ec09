/*
 * Builds the data behind the main menu: five fixed entries, each an icon resource and a title
 * string, and one dynamic entry per child of a parent product read from the product repository.
 * The repository's product list is loaded when the activity object is built.
 * createNormalProductListItems turns a parent id into child positions in that list, and onCreate
 * then copies each child's image URL, title and abstract into a dynamic model. The indices the
 * repository returns are used directly as positions in ProductModelList.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Model.DynamicMainMenuListViewModel;
import ir.ralrivo.taralcatalog.Model.StaticMainMenuListViewModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;

import java.util.ArrayList;
import java.util.List;

public class MainMenuListViewFragmentActivity extends FragmentActivity
{

    private ProductRepository CurrentProductRepository = new ProductRepository();
    /**
     * Filled from GetAll during field initialization, before onCreate runs.
     */
    private List<ProductModel> ProductModelList = CurrentProductRepository.GetAll();
    public List<StaticMainMenuListViewModel> ListOfStaticMenus = new ArrayList<StaticMainMenuListViewModel>();
    public List<DynamicMainMenuListViewModel> ListOfDynamicProduct = new ArrayList<DynamicMainMenuListViewModel>();
    /**
     * Holds positions in ProductModelList, not product ids. It stays null until
     * createNormalProductListItems assigns it, so the loop in onCreate must run after that call.
     */
    List<Integer> ListOfDynamicProductsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenulistviewfragment);

        StaticMainMenuListViewModel FirstInstance = new StaticMainMenuListViewModel();
        FirstInstance.setProductImageView(R.mipmap.abutem);
        FirstInstance.setProductTitle(getResources().getString(R.string.AboutUs));

        StaticMainMenuListViewModel SecondInstance = new StaticMainMenuListViewModel();
        SecondInstance.setProductImageView(R.mipmap.contactm);
        SecondInstance.setProductTitle(getResources().getString(R.string.ContactUs));

        StaticMainMenuListViewModel ThirdInstance = new StaticMainMenuListViewModel();
        ThirdInstance.setProductImageView(R.mipmap.cartm);
        ThirdInstance.setProductTitle(getResources().getString(R.string.FactorsManagement));

        StaticMainMenuListViewModel FourthInstance = new StaticMainMenuListViewModel();
        FourthInstance.setProductImageView(R.mipmap.uploaddetam);
        FourthInstance.setProductTitle(getResources().getString(R.string.DataUpdating));

        StaticMainMenuListViewModel FifthInstance = new StaticMainMenuListViewModel();
        FifthInstance.setProductImageView(R.mipmap.notificationm);
        FifthInstance.setProductTitle(getResources().getString(R.string.NotificationManagement));

        // The order of these adds sets the order of the fixed menu: about us, contact us, factors,
        // data updating, notifications.
        ListOfStaticMenus.add(FirstInstance);
        ListOfStaticMenus.add(SecondInstance);
        ListOfStaticMenus.add(ThirdInstance);
        ListOfStaticMenus.add(FourthInstance);
        ListOfStaticMenus.add(FifthInstance);

        // Filling the Dynamic Model with Items of table
        createNormalProductListItems(1);

        for ( int i = 0; i < ListOfDynamicProductsIds.size() ; i++)
        {
            // Each entry copies the image URL, title and abstract of the product whose index in
            // ProductModelList is the i-th child index.
            DynamicMainMenuListViewModel dynamicMainMenuListViewModel = new DynamicMainMenuListViewModel();
            dynamicMainMenuListViewModel.setProductImageView(ProductModelList.get(ListOfDynamicProductsIds.get(i)).getImageUrl());
            dynamicMainMenuListViewModel.setProductTitle(ProductModelList.get(ListOfDynamicProductsIds.get(i)).getTitle());
            dynamicMainMenuListViewModel.setProductTitleDescription(ProductModelList.get(ListOfDynamicProductsIds.get(i)).getAbstractOfDescription());
            ListOfDynamicProduct.add(dynamicMainMenuListViewModel);
        }
    }

    /**
     * For parentId 1, the id is first replaced by the id of the product at the index
     * GetParentIndexByProductId returns. The product at GetIndexByProductId's result then supplies
     * the id passed to GetAllChildrenIndex. For example, if the parent index for 1 is 0,
     * ProductModelList.get(0).getId() becomes the parent, and its children's list positions fill
     * ListOfDynamicProductsIds.
     */
    private void createNormalProductListItems(int parentId)
    {

        if (parentId == 1)
        {
            int IndexOfParentId = CurrentProductRepository.GetParentIndexByProductId(parentId);
            parentId = ProductModelList.get(IndexOfParentId).getId();
        }
        ListOfDynamicProductsIds = new ArrayList<>();
        int indexOfParent = CurrentProductRepository.GetIndexByProductId(parentId);
        ListOfDynamicProductsIds = CurrentProductRepository.GetAllChildrenIndex(ProductModelList.get(indexOfParent).getId());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

}
