/*
 * An empty class whose instances compare only by reference identity.
 */
package com.lanvedex.seller.data.entitiy.message

class MessageNoticeEntity {
}
