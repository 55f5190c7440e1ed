/*
 * Adds two text fields, exchange and service, with plain accessors to whatever BaseBean provides.
 * It pins its own serialVersionUID.
 */
package com.tortemex.news2.bean;

public class VIPCodeExchangeInstructionBean extends BaseBean {

    private static final long serialVersionUID = -7880710955609180096L;

    private String exchange;

    private String service;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(final String exchange) {
        this.exchange = exchange;
    }

    public String getService() {
        return service;
    }

    public void setService(final String service) {
        this.service = service;
    }
}
