/*
 * Adds extra abilities to a card's parameter map. The map constructor stores one ability. The card
 * constructor collects every "transient" ability of the adding card, renames
 * action_event_transient to action_event, merges in its chain of subactions, and links both cards
 * through their addInfoCards maps. modifyParams then writes each stored ability under fresh
 * numbers after maxCardAbility.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardWorker;

import Logging.Logger;

import java.util.HashMap;
import java.util.Vector;

public class AddAbilityModifier extends AbstractCardSimpleModifier implements ICardModifier  {



    private Vector<HashMap> abilToAdd=new Vector<HashMap>();
    /**
     * Stays 0 with the map constructor, so numbering then starts at ability1.
     */
    private int maxCardAbility;

    public AddAbilityModifier(HashMap map) {
       abilToAdd.add(map);
    }

    public AddAbilityModifier(Card addingCard,Card alteratedCard) {
        maxCardAbility=CardWorker.getInstance().getCardInitAbilityNumFromModifier(alteratedCard, this);
        addingCard.getAddInfoCards().put("alterated card", alteratedCard);
        alteratedCard.getAddInfoCards().put("last modifier",addingCard);
        setModificatorCard(addingCard);


        Vector<Integer> indexes=addingCard.getAbilityNumByType("transient");
        Logger.debug("-AAM- Finded abilities "+indexes,this);
        if (indexes.size()>0)
        for (int index:indexes) {
            HashMap headMap=new HashMap();
            HashMap map=CardWorker.getInstance().getCardAbility(addingCard, index);
            String trna_keyevent=(String)map.get("action_event_transient");
            if (trna_keyevent!=null) {
                map.remove("action_event_transient");
                map.put("action_event", trna_keyevent);
            }
            HashMap basemap=(HashMap) map.clone();
            int prev_index_num=index;
            String key="";
            // merge the chained subactions into the ability
            while (key!=null) {
                key=addingCard.getNumAbilityKey(prev_index_num, "action_subaction_num");
                if (key==null) break;
                prev_index_num=Integer.parseInt(key);
                HashMap subMap=CardWorker.getInstance().getFullCardAbility(addingCard, prev_index_num);
                trna_keyevent=(String)subMap.get("action_event_transient");
                if (trna_keyevent!=null) {
                    subMap.remove("action_event_transient");
                    subMap.put("action_event", trna_keyevent);
                }
                map.putAll(subMap);
            }
            abilToAdd.add(map);
        }
    }



    public HashMap modifyParams(Card inCard,HashMap params) {
        HashMap theParams=params;
        int counter=maxCardAbility;

        // Each stored map takes the next number: with maxCardAbility 3, the key action_event of
        // the first map becomes ability4_action_event. Keys already containing "ability" are
        // copied unchanged, and the given map is modified and returned.
        for (HashMap curAbil:abilToAdd) {
            counter++;
            for (Object o:curAbil.keySet()) {
               String key=(String)o;
               if (!key.contains("ability")) {
                   String strVal=(String)curAbil.get(key);
                   theParams.put("ability".concat(String.valueOf(counter)).concat("_").concat(key), strVal);
               } else theParams.put(key, (String)curAbil.get(key));
            }
        }
        return theParams;
    }



}
