package com.lanvedex.seller.data.entitiy.evaluate

/**
 * @Description： 【标题实体类】
 */
class TitleEntity
