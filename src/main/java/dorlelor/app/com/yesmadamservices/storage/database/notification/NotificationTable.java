/*
 * Plain mutable holder for one notification row, with a getter and setter for each field and no
 * logic of its own. NotificationsDao_Impl copies each field to and from the Notifications column
 * of the same name, so adding or renaming a field here also means changing its column lists and
 * bind positions. Unset String fields stay null and are stored as SQL NULL; unset numeric and
 * boolean fields default to 0 and false.
 */
package dorlelor.app.com.yesmadamservices.storage.database.notification;

public class NotificationTable {
    /**
     * Key that NotificationsDao_Impl uses for retrieve, delete and the WHERE of update; a null id
     * matches no stored row.
     */
    private String id;
    private String title;
    private String message;
    private String type;
    private String imageUrl;
    private String description;
    private String orderId;
    private String catId;
    private String subCatId;
    private String serviceId;
    private String isReferToFriend;
    private String subHeading;
    /**
     * Sort key for retrieveAll, which returns larger values first.
     */
    private long timeStamp;
    /**
     * Stored as 1 or 0, and any nonzero stored value reads back as true.
     */
    private boolean newNotification;
    private int productCategoryId;
    private int productSubCategoryId;
    /**
     * Held as a boolean and stored with the same 1/0 encoding as newNotification.
     */
    private boolean productId;
    private int deeplinkCode;

    public String getCatId() {
        return catId;
    }

    public int getDeeplinkCode() {
        return deeplinkCode;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsReferToFriend() {
        return isReferToFriend;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public boolean getProductId() {
        return productId;
    }

    public int getProductSubCategoryId() {
        return productSubCategoryId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isNewNotification() {
        return newNotification;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setDeeplinkCode(int deeplinkCode) {
        this.deeplinkCode = deeplinkCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsReferToFriend(String isReferToFriend) {
        this.isReferToFriend = isReferToFriend;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewNotification(boolean newNotification) {
        this.newNotification = newNotification;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductId(boolean productId) {
        this.productId = productId;
    }

    public void setProductSubCategoryId(int productSubCategoryId) {
        this.productSubCategoryId = productSubCategoryId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
