/*
 * An empty class; its instances hold no fields and compare by identity.
 */
package com.lanvedex.seller.data.entitiy.order.detail

class DeliveryBean {
}
