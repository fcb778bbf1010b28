/*
 * Plain holder for one buff: an active flag, its power and a turn count.
 */
package com.nordemex.littleforce.shopitem;

public class Buff {

    public boolean active;
    public int power;
    public int turnCount;

}
