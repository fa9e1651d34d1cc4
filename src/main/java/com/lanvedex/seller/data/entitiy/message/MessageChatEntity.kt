/*
 * Defines a class with no members, so its instances carry no state.
 */
package com.lanvedex.seller.data.entitiy.message

class MessageChatEntity {
}
