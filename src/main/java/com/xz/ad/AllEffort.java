package com.xz.ad;

/**
 * Ten achievements, indexed by type 0..9. Type must stay below 10 and also index
 * ADActivity.EFFORT_FUNC_NUM.
 */
public class AllEffort {
    Effort[] m_effort = null;
    int[] m_tempcount;//用于储存临时计数，通过upEffort加入到m_effort中
    public AllEffort(){
        init();
    }

    void init(){//初始化全部成就
        m_effort = new Effort[ADActivity.EFFORT_AMONT];
        for(int ii=0; ii<m_effort.length; ii++){
            m_effort[ii] = new Effort(ii);
        }
    }
    boolean getEffortOpen(int type){//检查成就是否完成
        return (m_effort==null) ? false : m_effort[type].isSucc();
    }

    void initByRms(int type, byte changenum){
        if(m_effort!=null)
            m_effort[type].setCount(changenum);
    }
    int saveByRms(int type, boolean hundred){//还原为rms的存储值并返回
        // Returns one two-digit part of the count: count/100 for the hundreds, otherwise
        // count%100. For example, 1234 gives 12 and 34.
        return (m_effort==null) ? 0 : (hundred?m_effort[type].m_count/100 : m_effort[type].m_count%100);
    }

    void initTempCount(){
        if(m_tempcount==null)
            m_tempcount = new int[ADActivity.EFFORT_AMONT];
        else{
            for(int ii=0; ii<m_tempcount.length; ii++)
                m_tempcount[ii] = 0;
        }
    }
    void upTempEffortCount(int type){//更新临时的计数1
        upTempEffortCount(type, 1);
    }
    void upTempEffortCount(int type, int num){//更新临时的计数
        if(m_tempcount!=null)
            m_tempcount[type]+=num;
    }

    /**
     * The temp counts are not cleared here, so a second call adds them again until initTempCount
     * runs.
     */
    void upEffort(){//更新临时计数到成就中去,配合TempCount
        if(m_effort!=null && m_tempcount!=null){
            for(int ii=0; ii<m_tempcount.length; ii++)
                m_effort[ii].upCount(m_tempcount[ii]);
        }
    }

    class Effort{
        int m_type = 0;
        int m_count = 0;
        boolean m_hundred = false;
        public Effort(int type){
            m_type = type;
        }

        void upCount(int changenum){//更新计数
            // The cap is checked before adding, so one large step can pass 9999. For example, 9998
            // + 5 = 10003.
            if(m_count<ADActivity.EFFORT_MAX_COUNT)
                m_count+=changenum;
        }

        /**
         * Called in pairs, the high part first: the first call sets the count to part*100 and the
         * second adds part. For example, 12 then 34 gives 1234.
         */
        void setCount(byte part){
            if(m_hundred) m_count=m_count+part;
            else m_count=part*100;
            m_hundred=!m_hundred;
        }
        int getCount(){
            return m_count;
        }

        boolean isSucc(){//是否成功，根据计数检查
            return m_count>=ADActivity.EFFORT_FUNC_NUM[m_type];
        }
    }
}
