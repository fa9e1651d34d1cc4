package com.lanvedex.seller.data.entitiy.feedback

/**
 * @Description： <添加图片实体类>
 */
class AddImageItem
