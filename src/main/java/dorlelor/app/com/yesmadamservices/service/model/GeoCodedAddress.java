/*
 * Gson maps a geocoding reply into nested beans, from results down to geometry and address
 * components, and the field names copy the JSON keys in snake case, since no @SerializedName
 * renames them.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * A reverse-geocoding reply in Google Geocoding's shape; callers read the first result.
 */
public class GeoCodedAddress {

    private String status;
    /**
     * May be empty or null when the service finds no match, so reading the first result needs a
     * size check.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String formatted_address;
        private GeometryBean geometry;
        private String place_id;
        private List<AddressComponentsBean> address_components;

        public String getFormatted_address() {
            return formatted_address;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public String getPlace_id() {
            return place_id;
        }

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class GeometryBean {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {

                /**
                 * Doubles here, while MyAddress holds latitude and longitude as text, so a
                 * conversion sits between them.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }

        /**
         * One part of the address, such as the city ("locality"), the state
         * ("administrative_area_level_1") or the pin code ("postal_code").
         */
        public static class AddressComponentsBean {

            private String long_name;
            /**
             * One component can carry several types, so picking the city or pin code means testing
             * whether this list contains the wanted type.
             */
            private List<String> types;

            public String getLong_name() {
                return long_name;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
