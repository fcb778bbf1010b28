package com.nordemex.littleforce.shopitem;

import java.util.List;

/**
 * 分隊
 *
 */
public class Squad {

    /**
     * leader is a separate field. Nothing here requires it to be one of stages.
     */
    public List<com.nordemex.littleforce.dto.Stage2> stages;
	/** 分隊長 */
    public com.nordemex.littleforce.dto.Stage2 leader;
    public  com.nordemex.littleforce.dto.TagRecord formation;
    public com.nordemex.littleforce.dto.EquipmentRecord frontLine;
    public com.nordemex.littleforce.dto.EquipmentRecord backLine;
    
}
