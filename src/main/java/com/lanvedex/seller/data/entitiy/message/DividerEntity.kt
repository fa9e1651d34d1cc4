/*
 * Declares an empty class that holds no fields, properties or methods.
 */
package com.lanvedex.seller.data.entitiy.message

class DividerEntity {
}
