/*
 * Totals a factor by summing each item's price times its count, and returns 0 for a null factor or
 * one with no items.
 */
package ir.ralrivo.taralcatalog.Repository;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;

import java.util.List;

public class FactorRepository {

    private static List<FactorModel> CurrentFactorModelList = null;

    public FactorRepository() {

    }

    public float GetTotalPrice(FactorModel CurrentFactor) {

        float TotalPrice = 0;
        if (CurrentFactor != null && CurrentFactor.getFactorItems() != null && CurrentFactor.getFactorItems().size() > 0) {
            for (FactorItemModel Item : CurrentFactor.getFactorItems()) {
                // For example, items (price 20, count 3) and (price 5, count 2) give 60 + 10 = 70,
                // and the running sum is kept as a float.
                TotalPrice += (Item.getPrice() * Item.getCount());
            }
        }

        return TotalPrice;

    }

}
