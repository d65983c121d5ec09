/*
 * Keeps the product catalog in a static list shared by every instance and mirrors it as JSON in
 * shared preferences under Constants.SP_PRODUCT. Each write (SetAll, Set, Delete) sorts the list
 * by order number before saving it. GetAll loads from preferences only while the cache is null,
 * and RefreshAll always reloads, so lookups by id, index or group all read one cached, sorted
 * list.
 */
package ir.ralrivo.taralcatalog.Repository;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductRepository {

    /**
     * Shared by all instances; null means not loaded yet, and a failed load leaves it as it was.
     */
    private static List<ProductModel> CurrentProductModelList = null;

    public ProductRepository() {

    }

    /**
     * Parses a JSON array of products, sorts it, makes it the cache and saves it re-serialized in
     * sorted order. If parsing throws, the cache is untouched and false is returned.
     */
    public boolean SetAll(String JsonProductModelList) {

        boolean Flag = true;

        try {

            Gson CurrentJson = new Gson();
            Type collectionType = new TypeToken<List<ProductModel>>() {
            }.getType();
            List<ProductModel> ProductModelList = CurrentJson.fromJson(JsonProductModelList, collectionType);
            OrderByOrderNo(ProductModelList);
            CurrentProductModelList = ProductModelList;
            Snippets.setSharedPreferences(Constants.SP_PRODUCT, CurrentJson.toJson(ProductModelList));

        } catch (Exception e) {
            Flag = false;
        }

        return Flag;

    }

    /**
     * Takes the list itself, so the caller's list is sorted in place and held as the cache, and
     * the caller's later changes to it show up here.
     */
    public boolean SetAll(List<ProductModel> ProductModelList) {

        boolean Flag = true;

        try {

            Gson CurrentJson = new Gson();
            OrderByOrderNo(ProductModelList);
            CurrentProductModelList = ProductModelList;
            Snippets.setSharedPreferences(Constants.SP_PRODUCT, CurrentJson.toJson(ProductModelList));

        } catch (Exception e) {
            Flag = false;
        }

        return Flag;

    }

    /**
     * Finds the held product with the same id and, when its trimmed LastUpdate text or its
     * LastUpdateStamp differs, overwrites its fields and saves the whole list. An id that isn't
     * held, or an unchanged product, leaves everything as it was and returns true.
     */
    public boolean Set(ProductModel ProductModel) {

        boolean Flag = true;

        boolean IsUpdated = false;
        ProductModel CurrentProductModel = this.Get(ProductModel.getId());

        if (CurrentProductModel != null) {
            if (!CurrentProductModel.getLastUpdate().trim().equals(ProductModel.getLastUpdate().trim()))
                IsUpdated = true;
            else if (CurrentProductModel.getLastUpdateStamp() != ProductModel.getLastUpdateStamp())
                IsUpdated = true;
        }

        // Fields are copied into the cached object instead of replacing it, so references already
        // returned by Get or GetAll see the new values.
        if (IsUpdated) {

            CurrentProductModel.setAbstractOfDescription(ProductModel.getAbstractOfDescription());
            CurrentProductModel.setValue(ProductModel.getValue());
            CurrentProductModel.setBarcode(ProductModel.getBarcode());
            CurrentProductModel.setDescription(ProductModel.getDescription());
            CurrentProductModel.setDiscount(ProductModel.getDiscount());
            CurrentProductModel.setImageUrl(ProductModel.getImageUrl());
            CurrentProductModel.setIrCode(ProductModel.getIrCode());
            CurrentProductModel.setLastUpdate(ProductModel.getLastUpdate());
            CurrentProductModel.setLastUpdateStamp(ProductModel.getLastUpdateStamp());
            CurrentProductModel.setLinkUrl(ProductModel.getLinkUrl());
            CurrentProductModel.setOrderNo(ProductModel.getOrderNo());
            CurrentProductModel.setPrice(ProductModel.getPrice());
            CurrentProductModel.setProductGroup(ProductModel.getProductGroup());
            CurrentProductModel.setProductType(ProductModel.getProductType());
            CurrentProductModel.setSmallImageUrl(ProductModel.getSmallImageUrl());
            CurrentProductModel.setSoundUrl(ProductModel.getSoundUrl());
            CurrentProductModel.setTitle(ProductModel.getTitle());
            CurrentProductModel.setVideoUrl(ProductModel.getVideoUrl());
            CurrentProductModel.setCustomerLikeProducts(ProductModel.getCustomerLikeProducts());

            try {

                Gson CurrentJson = new Gson();
                // A changed OrderNo can move this product, so the list is sorted again before it
                // is saved.
                OrderByOrderNo(CurrentProductModelList);
                Snippets.setSharedPreferences(Constants.SP_PRODUCT, CurrentJson.toJson(CurrentProductModelList));

            } catch (Exception e) {
                Flag = false;
            }
        }

        return Flag;

    }

    /**
     * Always rereads the saved JSON, sorts it and replaces the cache, which drops any in-memory
     * state. On a parse error it returns null and keeps the old cache.
     */
    public List<ProductModel> RefreshAll() {

        Gson CurrentJson = new Gson();
        List<ProductModel> ProductModelList;
        Type ListType = new TypeToken<List<ProductModel>>() {
        }.getType();

        try {

            ProductModelList = CurrentJson.fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), ListType);
            OrderByOrderNo(ProductModelList);
            CurrentProductModelList = ProductModelList;

        } catch (JsonSyntaxException | IllegalStateException e) {
            ProductModelList = null;
        }

        return ProductModelList;

    }

    /**
     * Returns the cache when it is present, and otherwise loads it once from preferences the same
     * way RefreshAll does.
     */
    public List<ProductModel> GetAll() {

        Gson CurrentJson = new Gson();
        List<ProductModel> ProductModelList;
        if (CurrentProductModelList == null) {
            Type ListType = new TypeToken<List<ProductModel>>() {
            }.getType();

            try {

                ProductModelList = CurrentJson.fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), ListType);
                OrderByOrderNo(ProductModelList);
                CurrentProductModelList = ProductModelList;

            } catch (JsonSyntaxException | IllegalStateException e) {
                ProductModelList = null;
            }
        } else {
            ProductModelList = CurrentProductModelList;
        }

        return ProductModelList;

    }

    /**
     * A linear search with no early exit, so if several products share an id the last one wins.
     * Ids of zero or below always give null.
     */
    public ProductModel Get(int Id) {

        ProductModel ProductModel = null;
        List<ProductModel> ProductModelList = this.GetAll();
        if (ProductModelList != null && Id > 0) {
            for (int i = 0; i < ProductModelList.size(); i++)
                if (ProductModelList.get(i).getId() == Id) {
                    ProductModel = ProductModelList.get(i);
                }
        }

        return ProductModel;

    }

    /**
     * Index counts positions in the sorted list, and an out-of-range value gives null instead of
     * throwing.
     */
    public ProductModel GetByIndex(int Index) {

        ProductModel ProductModel = null;
        List<ProductModel> ProductModelList = this.GetAll();

        if (ProductModelList != null && Index >= 0 && Index < ProductModelList.size())
            ProductModel = ProductModelList.get(Index);

        return ProductModel;

    }

    /**
     * Removes from the static cache that GetIndexByProductId has just loaded through GetAll. An
     * unknown id returns true without saving.
     */
    public boolean Delete(int Id) {

        boolean Flag = true;
        int IndexOfProductId = GetIndexByProductId(Id);
        if (IndexOfProductId > -1) {
            CurrentProductModelList.remove(IndexOfProductId);
            try {
                Gson CurrentJson = new Gson();
                OrderByOrderNo(CurrentProductModelList);
                Snippets.setSharedPreferences(Constants.SP_PRODUCT, CurrentJson.toJson(CurrentProductModelList));
            } catch (Exception e) {
                Flag = false;
            }
        }

        return Flag;

    }

    /**
     * Returns the position of the first product whose group equals parentId, or -1 when none
     * matches or nothing could be loaded.
     */
    public int GetParentIndexByProductId(int parentId) {

        List<ProductModel> ProductModelList = this.GetAll();
        int i = 0;
        for (i = 0; ProductModelList != null && ProductModelList.size() > i; i++) {
            if (ProductModelList.get(i).getProductGroup() == parentId) {
                return i;
            }
        }
        return -1;

    }

    public int GetIndexByProductId(int Id) {

        List<ProductModel> ProductModelList = this.GetAll();
        int i = 0;
        for (i = 0; ProductModelList != null && ProductModelList.size() > i; i++) {
            if (ProductModelList.get(i).getId() == Id) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Sorts in place by ascending OrderNo: for each i, every later j with a smaller number is
     * swapped into place. For order numbers 3,1,2, the pass with i=0 gives 1,3,2 and the pass with
     * i=1 gives 1,2,3. Products with equal numbers can change places, and a null list is left
     * alone.
     */
    private void OrderByOrderNo(List<ProductModel> ProductModelList) {

        if (ProductModelList != null) {
            for (int i = 0; i < ProductModelList.size() - 1; i++)
                for (int j = i + 1; j < ProductModelList.size(); j++) {
                    if (ProductModelList.get(i).getOrderNo() > ProductModelList.get(j).getOrderNo()) {
                        ProductModel temp = ProductModelList.get(i);
                        ProductModelList.set(i, ProductModelList.get(j));
                        ProductModelList.set(j, temp);
                    }
                }
        }

    }

    /**
     * Collects, in list order, the position of every product whose group equals Id. An empty
     * result means either no children or no data.
     */
    public List<Integer> GetAllChildrenIndex(int Id) {

        List<Integer> Child = new ArrayList<>();
        List<ProductModel> ProductModelList = this.GetAll();
        for (int i = 0; ProductModelList != null && ProductModelList.size() > i; i++) {
            if (ProductModelList.get(i).getProductGroup() == Id) {
                Child.add(i);
            }
        }

        return Child;

    }

}
