package dorlelor.app.com.yesmadamservices.module.service.homecare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped response of the home-care products request. The JSON key "object" holds the
 * products of the requested category.
 */
public class HomeCareApi {
    private String status;
    private String message;
    @SerializedName("object")
    private List<Product> products;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the key is absent.
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * One home-care product. id identifies it in the cart, pid is the id sent with the order, and
     * quantity is the count picked by the user (0 when not in the cart).
     */
    public static class Product {
        private int id;
        private String pid;
        private int categoryid;
        private String name;
        private int price;
        private int quantity;

        public int getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void increaseQuantity() {
            quantity++;
        }

        /**
         * Never goes below 0.
         */
        public void decreaseQuantity() {
            if (quantity > 0) {
                quantity--;
            }
        }

        public void clearQuantity() {
            quantity = 0;
        }
    }
}
