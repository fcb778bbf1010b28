package com.nordemex.littleforce.service.billing.v3;

/**
 * 
 * 所持している商品の一覧を表すクラス（中身は参照されない）
 *
 */
public class Inventory {
}
