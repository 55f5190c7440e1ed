/*
 * Stand-in for the Baidu location SDK's Address: the parts of a located address.
 */
package com.baidu.location;

public final class Address {

    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    private Address(Builder builder) {
        country = builder.country;
        province = builder.province;
        city = builder.city;
        district = builder.district;
        street = builder.street;
        StringBuilder full = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street}) {
            if (part != null) {
                full.append(part);
            }
        }
        address = full.toString();
    }

    public static class Builder {
        private String country;
        private String province;
        private String city;
        private String district;
        private String street;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
