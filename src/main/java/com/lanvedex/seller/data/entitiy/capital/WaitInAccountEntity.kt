/*
 * Holds a pending balance as a Double starting at zero.
 */
package com.lanvedex.seller.data.entitiy.capital

data class WaitInAccountEntity(var balance: Double = 0.00)
