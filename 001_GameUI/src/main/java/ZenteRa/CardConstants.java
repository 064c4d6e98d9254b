/*
 * Shared constant tables for cards: integer card-type codes with a matching name array, the key
 * suffixes that make up an ability in a card's parameter map, action names with integer codes,
 * attribute names, owner codes and team names. CardWorker builds map keys of the form
 * "ability<N>_<suffix>" from the suffix strings here. It turns action names into codes by their
 * position in ACTIONS, so the arrays and the integer constants must stay aligned by index.
 * CardPack compares card types against these codes and card commands against the team strings.
 */
package ZenteRa;

public class CardConstants {
    /**
     * Indexed by the type codes below, so CARD_TYPES[HERO] is "hero"; keep the order in step with
     * UNKNOWN through ALTERATION when adding a type.
     */
    public static final String[] CARD_TYPES = {"unkwown","hero","bomb","affair","condition","krip","alteration"};
    /**
     * CardWorker.getCardTypeByName returns these codes for the lower-case type names and falls
     * back to UNKNOWN for any other string.
     */
    public static final int UNKNOWN = 0;
    public static final int HERO = 1;
    public static final int BOMB = 2;
    public static final int AFFAIR = 3;
    public static final int CONDITION = 4;
    public static final int KRIP = 5;
    public static final int ALTERATION = 6;

    /**
     * Suffixes that CardWorker.getCardAbility, getFullCardAbility and printAllAbilities walk to
     * collect one ability's fields. A suffix missing from this list is never copied or logged by
     * those methods, even when the card's map holds it under "ability<N>_<suffix>".
     */
    public static final String[] CARD_ABILITIES = {"name","action","action_target","action_value",
                                            "action_value_threshold", "action_ability","action_zone","action_phase",
                                            "action_additional", "action_mandatory","action_event","action_from",
                                            "action_to", "action_condition", "action_target_zone","action_post",
                                            "action_target_pack","action_card", "action_card_attrib","action_card_command",
                                            "action_time", "action_reaction", "action_unique", "action_card_zone",
                                            "action_card_type", "action_having", "action_complex", "action_class",
                                            "action_subaction", "action_subaction_num", "action_reaction_card",
                                            "action_pack","action_card_owner","action_choose_type",
                                            "action_player", "action_card_rotated", "action_subaction_conditional",
                                            "action_reaction_card_command", "type", "action_event_transient",
                                            "action_with_modifiers", "action_abolish","action_modifier",
                                            "action_modifier_one_turn", "action_modifier_run_on_create",
                                            "action_ability","action_pack_owner", "action_put_cards" ,
                                            "action_put_cards_order","action_card_alterated","action_value_exact",
                                            "action_show_opponent", "action_delayed","action_delayed_activation",
                                            "action_delayed_activation_phase", "action_defeasible", "action_card_damaged",
                                            "action_value_divide","action_complex_subaction_num",
                                            "action_complex_action_num", "action_type","action_pattern", "pattern_type",
                                            "action_card_havenot_attrib"

    };

    /**
     * Named suffixes for single lookups; each is appended to "ability<N>_" to form a key, so
     * ActionPhase with ability 2 gives "ability2_action_phase".
     */
    public static final String AbilityName = "name";
    public static final String AbilityType = "type";
    public static final String Action = "action";
    public static final String ActionTarget = "action_target";
    public static final String ActionEvent = "action_event";
    public static final String ActionValue = "action_value";
    public static final String ActionValueThreshold = "action_value_threshold";
    public static final String ActionAbility = "action_ability";
    public static final String ActionZone =  "action_zone";
    public static final String ActionPhase = "action_phase";
    public static final String ActionAdditional = "action_additional";
    public static final String ActionMandatory = "action_mandatory";
    public static final String ActionCondition = "action_condition";
    /**
     * These two suffixes are absent from CARD_ABILITIES, so getCardAbility never returns them and
     * they can only be read by a direct key lookup such as getCardNumAbilityKey.
     */
    public static final String ActionConditionOperator = "action_condition_operator";
    public static final String ActionConditionValue   = "action_condition_value";
    public static final String ActionFrom = "action_from";
    public static final String ActionTo = "action_to";
    public static final String ActionTargetZone = "action_target_zone";
    public static final String ActionPost = "action_post";
	public static final String ActionTargetPack = "action_target_pack";
    public static final String ActionCard = "action_card";
    public static final String ActionCardAttrib = "action_card_attrib";
	/**
	 * Still listed in CARD_ABILITIES, so getCardAbility keeps copying this key despite the
	 * deprecation.
	 */
	@Deprecated
	public static final String ActionCardType = "action_card_type";
    public static final String ActionCardCommand = "action_card_command";
	public static final String ActionTime = "action_time";
    public static final String ActionReaction = "action_reaction";
	public static final String ActionHaving = "action_having";
	public static final String ActionComplex = "action_complex";
	public static final String ActionClass = "action_class";
	public static final String ActionSubaction = "action_subaction";
	public static final String ActionSubactionNum = "action_subaction_num";
	public static final String ActionReactionCard = "action_reaction_card";
	public static final String ActionPack = "action_pack";
	public static final String ActionCardOwner = "action_card_owner";
	/**
	 * Like ActionCardType, deprecated here but still present in CARD_ABILITIES and therefore still
	 * copied.
	 */
	@Deprecated
	public static final String ActionChooseType = "action_choose_type";
    public static final String ActionPlayer = "action_player";
    public static final String ActionCardRotated = "action_card_rotated";
	public static final String ActionSubactionConditional = "action_subaction_conditional";
    public static final String ActionReactionCardCommand  = "action_reaction_card_command";
    /**
     * Not in CARD_ABILITIES, unlike the reaction command suffix above it.
     */
    public static final String ActionReactionCardAttrib  = "action_reaction_card_attrib";
	public static final String ActionEventTransient = "action_event_transient";
	/**
	 * The constant's name and its value differ: the suffix actually looked up is
	 * "action_with_modifiers".
	 */
	public static final String ActionWithAlterations = "action_with_modifiers";
    public static final String ActionAbolish = "action_abolish";
	public static final String ActionModifier = "action_modifier";
    public static final String ActionModifierOneTurn = "action_modifier_one_turn";
	public static final String ActionModifierRunOnCreate = "action_modifier_run_on_create";
    public static final String ActionPackOwner  = "action_pack_owner";
	public static final String ActionPutCards = "action_put_cards";
    public static final String ActionPutCardsOrder = "action_put_cards_order";
    public static final String ActionCardAlterated = "action_card_alterated";
    public static final String ActionValueExact = "action_value_exact";
    public static final String ActionShowOpponent = "action_show_opponent";
    public static final String ActionDelayed = "action_delayed";
    public static final String ActionDelayedActivation = "action_delayed_activation";
    public static final String ActionDelayedActivationPhase = "action_delayed_activation_phase";

    /**
     * From here through ActionParam none of the suffixes are in CARD_ABILITIES, so they are
     * reached only by direct key lookup.
     */
    public static final String ActionPlayAs = "action_play_as";
	public static final String ActionCardExactPower = "action_card_exact_power";
	public static final String ActionCardLessPower = "action_card_less_power";
	public static final String ActionCardGreaterPower = "action_card_greater_power";
    public static final String ActionCardFilterInverse = "action_card_filter_inverse";
    public static final String ActionRotationState = "action_rotation_state";
    public static final String ActionApplyLast = "action_apply_last";
    public static final String ActionParam = "action_param";
    /**
     * From here through ActionComplexActionNum the suffixes do appear in CARD_ABILITIES and are
     * copied by getCardAbility.
     */
    public static final String ActionDefeasible = "action_defeasible";
    public static final String ActionCardDamaged = "action_card_damaged";
    public static final String ActionValueDivide = "action_value_divide" ;
    public static final String ActionComplexSubactionNum = "action_complex_subaction_num";
    public static final String ActionComplexActionNum = "action_complex_action_num";
    /**
     * Unlike the two suffixes above, these two are absent from CARD_ABILITIES.
     */
    public static final String ActionComplexSubactionConditional = "action_complex_subaction_conditional";
    public static final String ActionComplexSubactionInverted  = "action_complex_subaction_inverted";

    /**
     * These four all appear at the end of CARD_ABILITIES; ActionCardEnterAffect below does not.
     */
    public static final String ActionType =  "action_type" ;
    public static final String ActionPattern =  "action_pattern" ;

    public static final String PatternType =  "pattern_type" ;
    public static final String ActionCardHaveNotAttrib = "action_card_havenot_attrib";


    public static final String ActionCardEnterAffect = "action_card_enter_affect";

	/**
	 * Price is the "_type" value that CardWorker.hasAbilityKey skips, so an ability typed "price"
	 * never counts as having a key.
	 */
	public static final String Activation = "activation";
	public static final String Transient = "transient";
	public static final String Subaction = "subaction";
	public static final String Attack = "attack";
	public static final String Price = "price";
	public static final String Turn = "turn";

    /**
     * These values contain spaces and match neither the action_* suffix form nor any entry in
     * ACTIONS.
     */
    public static final String ForeignCommand = "foreign command";

    public final static String AlterationPlay = "alteration play";

    /**
     * Position is the action code: getActionNum returns the index, so "drop" is 0 (ACTION_DROP)
     * and "request" is 29 (ACTION_REQUEST). Append new actions at the end with a matching ACTION_
     * constant, or every later code shifts.
     */
    public static final String[] ACTIONS = {"drop", "rotate", "play cards" , "change power","view and get cards",
                                      "change order", "get cards", "reduce blast", "cancel ability" , "having" ,
                                      "complex", "damage", "set ability","shuffle","return", "add game modifier",
                                      "skip phase","break", "set target", "remove target", "show cards", "satisfy conditions",
                                      "remove game modifier", "blast bomb", "resolve bombs", "enable phase", "set card modifier",
                                        "change type", "cancel price","request"};

    /**
     * Attribute names are compared as whole strings; ATTR_RECIRCULATION uses the "attr_" prefix
     * while the others use "attrib_".
     */
    public static final String ATTR_POWER = "attrib_power";
    public static final String ATTR_RECIRCULATION = "attr_recirculation";
    public static final String ATTR_WAITING = "attrib_waiting";
    public static final String ATTR_CALCULATED = "attrib_calculated";
    public static final String ATTR_SHPERE = "attrib_sphere";
    public static final String ATTR_STRONG = "attrib_strong";
    public static final String ATTR_NAPALM = "attrib_napalm";
    public static final String ATTR_ABILITIES_CHOICE = "attrib_abilities_choice";

    //Action number mapping
    public static final int ACTION_UNKNOWN = -1;
    /**
     * Each code from here equals the index of its name in ACTIONS, checked from 0 to 29.
     * ACTION_UNKNOWN above equals the -1 that getActionNum returns for an unlisted name.
     */
    public static final int ACTION_DROP = 0;
    public static final int ACTION_ROTATE = 1;
    public static final int ACTION_PLAY_CARDS = 2;
    public static final int ACTION_CHANGE_POWER = 3;
    public static final int ACTION_VIEW_GET_CARDS = 4;
    public static final int ACTION_CHANGE_ORDER = 5;
    public static final int ACTION_GET_CARDS = 6;
    public static final int ACTION_REDUCE_BLAST = 7;
    public static final int ACTION_CANCEL = 8;
    public static final int ACTION_HAVING = 9;
    public static final int ACTION_COMPLEX = 10;
	public static final int ACTION_DAMAGE = 11;
	public static final int ACTION_SET_ABILITY = 12;
	public static final int ACTION_SHUFFLE = 13;
	public static final int ACTION_RETURN = 14;
    public static final int ACTION_ADD_GAME_MODIFIER = 15;
	public static final int ACTION_SKIP_PHASE = 16;
	public static final int ACTION_BREAK = 17;
    public static final int ACTION_SET_TARGET = 18;
    public static final int ACTION_REMOVE_TARGET = 19;
    public static final int ACTION_SHOW_CARDS = 20;
    public static final int ACTION_SATISFY_CONDITIONS = 21;
    public static final int ACTION_REMOVE_GAME_MODIFIER = 22;
    public static final int ACTION_BLAST_BOMB = 23;
    public static final int ACTION_RESOLVE_BOMBS = 24;
    public static final int ACTION_ENABLE_PHASE = 25;
    public static final int ACTION_SET_CARD_MODIFIER = 26;
    public static final int ACTION_CHANGE_TYPE = 27;
    public static final int ACTION_CANCEL_PRICE = 28;
    public static final int ACTION_REQUEST = 29;
    /*
	0 - player
	1 -enemy
	 */
	//Owner constants
	public static final int OWNER_UNKNOWN = -1;
	public static final int OWNER_PLAYER = 0;
	public static final int OWNER_ENEMY = 1;

    /**
     * CardPack.getCardsOfCommand matches these with equals against Card.getCardCommand(), so case
     * and spelling must match exactly.
     */
    public static final String COMMAND_CLASSIC = "classic";
    public static final String COMMAND_PSI = "psi";
    public static final String COMMAND_FROST = "frost";
    public static final String COMMAND_NECRO = "necro";

    public static final int ENEMY_KRIP_CAN_BE_DEFENDER = 0;
    public static final int PLAYER_KRIP_CAN_BE_DEFENDER = 1;


    //Ability types
    public static final int TURN_ABILITY = 1;
    /**
     * These integer ability codes are separate from the string "_type" values, such as Turn and
     * Attack, that are stored in card parameters.
     */
    public static final int ATTACK_ABILITY = 2;

}
