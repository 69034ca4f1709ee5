/*
 * Extends the API product with a settable integer database column id, so a cart entry can carry
 * its stored key.
 */
package dorlelor.app.com.yesmadamservices.storage.database.product;

import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;

public class CartProduct extends ProductsApi.Product {

    private int dbColumnId;

    public int getDbColumnId() {
        return dbColumnId;
    }

    public void setDbColumnId(int dbColumnId) {
        this.dbColumnId = dbColumnId;
    }
}
