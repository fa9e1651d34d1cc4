package com.lanvedex.seller.data.entitiy.feedback

/**
 * @Description： 图片的实体类
 */
data class ImageShowItem(var imageUrl: String)
