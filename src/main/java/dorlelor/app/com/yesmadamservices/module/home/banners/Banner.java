/*
 * Banner model that Gson fills from JSON, with @SerializedName mapping keys such as "image_url"
 * and "isRefer" onto Java fields. Equality and hashing depend on id alone. Parceling writes id,
 * name, imageUrl and outboundUrl in that order, and the private Parcel constructor reads them back
 * in the same order.
 */
package dorlelor.app.com.yesmadamservices.module.home.banners;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

    public static Parcelable.Creator<Banner> getCreator() {
        return CREATOR;
    }

    /**
     * Android needs this static CREATOR to rebuild a Banner from a Parcel; newArray only sizes an
     * empty array.
     */
    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
    private int id;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("outbound_url")
    private String outboundUrl;

    /**
     * The JSON keys "isRefer", "isVoucher" and "isFranchise" map to fields whose names drop the
     * "is" prefix.
     */
    @SerializedName("isRefer")
    private boolean referToFriend;
    @SerializedName("isVoucher")
    private boolean voucher;
    @SerializedName("isFranchise")
    private boolean franchise;

    /**
     * This field has no annotation, so Gson reads it from the JSON key "isThirdParty" as it
     * stands.
     */
    private boolean isThirdParty;
    private int productId;
    private int productCategoryId;
    private int productSubCategoryId;

    private int dbColumnId;

    private String serviceId;
    private String catId;
    private String subCatId;
    private String subHeading;

    private int deeplinkCode;

    public String getCatId() {
        return catId;
    }

    public int getDbColumnId() {
        return dbColumnId;
    }

    public int getDeeplinkCode() {
        return deeplinkCode;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOutboundUrl() {
        return outboundUrl;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public int getProductId() {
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

    public boolean isFranchise() {
        return franchise;
    }

    public boolean isReferToFriend() {
        return referToFriend;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setDbColumnId(int dbColumnId) {
        this.dbColumnId = dbColumnId;
    }

    public void setDeeplinkCode(int deeplinkCode) {
        this.deeplinkCode = deeplinkCode;
    }

    public void setFranchise(boolean franchise) {
        this.franchise = franchise;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutboundUrl(String outboundUrl) {
        this.outboundUrl = outboundUrl;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductSubCategoryId(int productSubCategoryId) {
        this.productSubCategoryId = productSubCategoryId;
    }

    public void setReferToFriend(boolean referToFriend) {
        this.referToFriend = referToFriend;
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

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    /**
     * Two banners with the same id are equal even when their names or URLs differ; the exact class
     * check keeps subclasses from ever being equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        } else if (Banner.class != object.getClass()) {
            return false;
        }

        return id == ((Banner) object).id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Depends only on id, matching equals; for example, id 4 gives 35.
        return 31 + id;
    }

    @Override
    public String toString() {
        return "Banner [id=" + id + ", name=" + name + ", imageUrl=" + imageUrl + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; reordering either
        // side would swap strings between name, imageUrl and outboundUrl.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getImageUrl());
        dest.writeString(getOutboundUrl());
    }

    /**
     * Gson and other callers build an empty banner through this constructor, then set its fields.
     */
    public Banner() {

    }

    private Banner(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        outboundUrl = in.readString();
    }

}
