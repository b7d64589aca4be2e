/*
 * Keeps one level per skill index, starting unlearned at -1; levels are restored and read for
 * saving by index, raised one step up to a cap, and mapped to an effect number through
 * ADActivity.SKILL_FUNC.
 */
package com.xz.ad;

public class Skill {
	Tech[] m_all=null;
	
	public Skill(){init();}
	void init(){
		m_all=new Tech[ADActivity.SKILL_AMOUNT];
		for(int i=0;i<m_all.length;i++){
			m_all[i]=new Tech(i);
		}
	}
	
	void initByRms(int which,int level){
		if(m_all!=null){
			m_all[which].setLevel(level);
		}
	}
	
	int saveByRms(int which){
		return (m_all==null? 0:m_all[which].m_level);
	}
	
	int getTechNum(int which){
		return m_all[which].getTechNum();
	}
	int getTechLevel(int which){
		return m_all[which].m_level;
	}
	void upLevel(int which){
		if(m_all!=null){
			m_all[which].upLevel();
		}
	}
	
	
	class Tech{
		int m_type=0;
		int m_level=0;
		
		public Tech(int type){
			m_type=type;
			m_level=-1;
		}
		void upLevel(){
			if(isMax()){
				return;
			}else{
				m_level++;
			}
		}
		void setLevel(int lev){
			m_level=lev;
		}
		int getTechNum(){
			// Level -1 gives 0; otherwise level 0 reads SKILL_FUNC[type][0].
			return (m_level==-1?0:ADActivity.SKILL_FUNC[m_type][m_level]);
		}
		/**
		 * Levels run from -1 to SKILL_MAX_LEVEL-1.
		 */
		boolean isMax(){
			// three levels per skill
			if((m_level+1)<ADActivity.SKILL_MAX_LEVEL){
				return false;
			}else{
				return true;
			}
		}
	}
}
