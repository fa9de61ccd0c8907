/*
 * Publishes a fixed table of named int values as public static final fields of a class that cannot
 * be instantiated or extended. Most fields carry their value in the declaration, which makes them
 * compile-time constants that other classes copy into their own bytecode. Thirty fields under the
 * qb_px_ prefix are declared blank and get their values in the static initializer at the end, so
 * readers fetch those from this class at run time. Within the qb_px_ series the values rise by one
 * in the order the names sort as text, not in the order of their numeric suffixes, and the values
 * set in the static initializer fit into that same sequence. Nothing here computes or checks a
 * value; the class only names numbers.
 */
package com.norvinor;

/**
 * Because the class is final and its only constructor is private, no code outside it can create or
 * extend it; every field is static, so callers read values as Dimen.qb_px_4 and the like without
 * an instance.
 */
public final class Dimen {
	/**
	 * The private no-argument constructor replaces the public default one the compiler would
	 * otherwise add, and nothing in the class calls it, so no instance is created.
	 */
	private Dimen(){}

	/**
	 * base_dpi is a compile-time constant, so a caller writing int d = Dimen.base_dpi gets
	 * 2131165267 compiled into its own class file. Editing this literal therefore changes callers
	 * only after they are recompiled, and reading it does not trigger initialization of this
	 * class.
	 */
	public static final int base_dpi = 2131165267;

	/**
	 * The seven compat_ fields hold the consecutive values 2131165272 through 2131165278, in the
	 * same order as their names sort.
	 */
	public static final int compat_button_inset_horizontal_material = 2131165272;

	public static final int compat_button_inset_vertical_material = 2131165273;

	public static final int compat_button_padding_horizontal_material = 2131165274;

	public static final int compat_button_padding_vertical_material = 2131165275;

	public static final int compat_control_corner_material = 2131165276;

	public static final int compat_notification_large_icon_max_height = 2131165277;

	public static final int compat_notification_large_icon_max_width = 2131165278;

	/**
	 * def_height at 2131165280 sits two above the last compat_ value, and the next field jumps to
	 * 2131165332, so the values in this class do not form one unbroken run.
	 */
	public static final int def_height = 2131165280;

	/**
	 * dp_4 is declared first but holds 2131165333, one more than dp_10 at 2131165332. The values
	 * follow the text order of the names, where "dp_10" sorts before "dp_4" because '1' precedes
	 * '4', while the declarations follow numeric order. Code that compares these fields must not
	 * assume a larger suffix means a larger value.
	 */
	public static final int dp_4 = 2131165333;

	public static final int dp_10 = 2131165332;

	/**
	 * dp_40 at 2131165334 continues the run directly after dp_4.
	 */
	public static final int dp_40 = 2131165334;

	/**
	 * The three fastscroll_ values, 2131165335 to 2131165337, follow dp_40 with no gap.
	 */
	public static final int fastscroll_default_thickness = 2131165335;

	public static final int fastscroll_margin = 2131165336;

	public static final int fastscroll_minimum_range = 2131165337;

	/**
	 * The three item_touch_helper_ fields hold 2131165345 to 2131165347 in the text order of their
	 * names.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165345;

	public static final int item_touch_helper_swipe_escape_max_velocity = 2131165346;

	public static final int item_touch_helper_swipe_escape_velocity = 2131165347;

	/**
	 * The fifteen notification_ fields run from 2131165943 here to 2131165957 at
	 * notification_top_pad_large_text, one step per field in name order.
	 */
	public static final int notification_action_icon_size = 2131165943;

	public static final int notification_action_text_size = 2131165944;

	public static final int notification_big_circle_margin = 2131165945;

	public static final int notification_content_margin_start = 2131165946;

	public static final int notification_large_icon_height = 2131165947;

	public static final int notification_large_icon_width = 2131165948;

	public static final int notification_main_column_padding_top = 2131165949;

	public static final int notification_media_narrow_margin = 2131165950;

	public static final int notification_right_icon_size = 2131165951;

	public static final int notification_right_side_padding_top = 2131165952;

	public static final int notification_small_icon_background_padding = 2131165953;

	public static final int notification_small_icon_size_as_large = 2131165954;

	public static final int notification_subtext_size = 2131165955;

	public static final int notification_top_pad = 2131165956;

	public static final int notification_top_pad_large_text = 2131165957;

	/**
	 * qb_px_0 opens the qb_px_ series at 2131165965. The series ends at qb_px_99 = 2131166685, a
	 * span of 720 that matches the 721 names from qb_px_0 to qb_px_720 when each takes the next
	 * integer in text order. For example, qb_px_0, qb_px_1, qb_px_10, qb_px_100 and qb_px_101 end
	 * in 965, 966, 967, 968 and 969.
	 */
	public static final int qb_px_0 = 2131165965;

	/**
	 * qb_px_1 has no initializer, so it is a blank final. Java requires the static block to assign
	 * it exactly once, and the class will not compile if that assignment is dropped or duplicated.
	 * Because it is not a constant variable, it cannot be used as a switch case label or as an
	 * annotation element value, unlike qb_px_0 just above.
	 */
	public static final int qb_px_1;

	/**
	 * qb_px_10 and qb_px_100 are also blank finals. Their static-block values, 2131165967 and
	 * 2131165968, fill the gap between qb_px_1 at 2131165966 and qb_px_101 at 2131165969.
	 */
	public static final int qb_px_10;

	public static final int qb_px_100;

	/**
	 * Initialized fields resume with qb_px_101. Reading it from another class needs no
	 * initialization of this class because the value is already compiled into the reader, whereas
	 * reading qb_px_100 first runs this class's static initializer.
	 */
	public static final int qb_px_101 = 2131165969;

	public static final int qb_px_102 = 2131165970;

	public static final int qb_px_103 = 2131165971;

	public static final int qb_px_104 = 2131165972;

	public static final int qb_px_105 = 2131165973;

	public static final int qb_px_106 = 2131165974;

	public static final int qb_px_107 = 2131165975;

	public static final int qb_px_108 = 2131165976;

	public static final int qb_px_109 = 2131165977;

	/**
	 * qb_px_11 at 2131165978 comes right after qb_px_109 at 2131165977, because "qb_px_109" sorts
	 * before "qb_px_11" as text.
	 */
	public static final int qb_px_11 = 2131165978;

	public static final int qb_px_110 = 2131165979;

	public static final int qb_px_111 = 2131165980;

	public static final int qb_px_112 = 2131165981;

	public static final int qb_px_113 = 2131165982;

	public static final int qb_px_114 = 2131165983;

	public static final int qb_px_115 = 2131165984;

	public static final int qb_px_116 = 2131165985;

	public static final int qb_px_117 = 2131165986;

	public static final int qb_px_118 = 2131165987;

	public static final int qb_px_119 = 2131165988;

	/**
	 * qb_px_12 and qb_px_120 are blank. Their static values, 2131165989 and 2131165990, sit
	 * between qb_px_119 at 2131165988 and qb_px_121 at 2131165991.
	 */
	public static final int qb_px_12;

	public static final int qb_px_120;

	public static final int qb_px_121 = 2131165991;

	public static final int qb_px_122 = 2131165992;

	public static final int qb_px_123 = 2131165993;

	public static final int qb_px_124 = 2131165994;

	public static final int qb_px_125 = 2131165995;

	public static final int qb_px_126 = 2131165996;

	public static final int qb_px_127 = 2131165997;

	public static final int qb_px_128 = 2131165998;

	public static final int qb_px_129 = 2131165999;

	/**
	 * qb_px_13 gets 2131166000 in the static block, between qb_px_129 at 2131165999 and qb_px_130
	 * at 2131166001.
	 */
	public static final int qb_px_13;

	public static final int qb_px_130 = 2131166001;

	public static final int qb_px_131 = 2131166002;

	public static final int qb_px_132 = 2131166003;

	public static final int qb_px_133 = 2131166004;

	public static final int qb_px_134 = 2131166005;

	public static final int qb_px_135 = 2131166006;

	public static final int qb_px_136 = 2131166007;

	public static final int qb_px_137 = 2131166008;

	public static final int qb_px_138 = 2131166009;

	public static final int qb_px_139 = 2131166010;

	/**
	 * qb_px_14 keeps its initializer, 2131166011, directly after qb_px_139 at 2131166010, so not
	 * every short suffix is among the blank fields.
	 */
	public static final int qb_px_14 = 2131166011;

	public static final int qb_px_140 = 2131166012;

	public static final int qb_px_141 = 2131166013;

	public static final int qb_px_142 = 2131166014;

	public static final int qb_px_143 = 2131166015;

	public static final int qb_px_144 = 2131166016;

	public static final int qb_px_145 = 2131166017;

	public static final int qb_px_146 = 2131166018;

	public static final int qb_px_147 = 2131166019;

	public static final int qb_px_148 = 2131166020;

	public static final int qb_px_149 = 2131166021;

	public static final int qb_px_15;

	public static final int qb_px_150 = 2131166023;

	public static final int qb_px_151 = 2131166024;

	public static final int qb_px_152 = 2131166025;

	public static final int qb_px_153 = 2131166026;

	public static final int qb_px_154 = 2131166027;

	public static final int qb_px_155 = 2131166028;

	public static final int qb_px_156 = 2131166029;

	public static final int qb_px_157 = 2131166030;

	public static final int qb_px_158 = 2131166031;

	/**
	 * qb_px_159 and qb_px_16 are both blank and get 2131166032 and 2131166033. They sit after
	 * qb_px_158 at 2131166031 and before qb_px_160 at 2131166034, so the blank fields do not all
	 * have round suffixes.
	 */
	public static final int qb_px_159;

	public static final int qb_px_16;

	public static final int qb_px_160 = 2131166034;

	public static final int qb_px_161 = 2131166035;

	public static final int qb_px_162 = 2131166036;

	public static final int qb_px_163 = 2131166037;

	public static final int qb_px_164 = 2131166038;

	public static final int qb_px_165 = 2131166039;

	public static final int qb_px_166 = 2131166040;

	public static final int qb_px_167 = 2131166041;

	public static final int qb_px_168 = 2131166042;

	public static final int qb_px_169 = 2131166043;

	public static final int qb_px_17 = 2131166044;

	public static final int qb_px_170 = 2131166045;

	public static final int qb_px_171 = 2131166046;

	public static final int qb_px_172 = 2131166047;

	public static final int qb_px_173 = 2131166048;

	public static final int qb_px_174 = 2131166049;

	public static final int qb_px_175 = 2131166050;

	public static final int qb_px_176 = 2131166051;

	public static final int qb_px_177 = 2131166052;

	public static final int qb_px_178 = 2131166053;

	public static final int qb_px_179 = 2131166054;

	/**
	 * qb_px_18 and qb_px_180 receive 2131166055 and 2131166056, between qb_px_179 at 2131166054
	 * and qb_px_181 at 2131166057.
	 */
	public static final int qb_px_18;

	public static final int qb_px_180;

	public static final int qb_px_181 = 2131166057;

	public static final int qb_px_182 = 2131166058;

	public static final int qb_px_183 = 2131166059;

	public static final int qb_px_184 = 2131166060;

	public static final int qb_px_185 = 2131166061;

	public static final int qb_px_186 = 2131166062;

	public static final int qb_px_187 = 2131166063;

	public static final int qb_px_188 = 2131166064;

	public static final int qb_px_189 = 2131166065;

	public static final int qb_px_19 = 2131166066;

	public static final int qb_px_190 = 2131166067;

	public static final int qb_px_191 = 2131166068;

	public static final int qb_px_192 = 2131166069;

	public static final int qb_px_193 = 2131166070;

	public static final int qb_px_194 = 2131166071;

	public static final int qb_px_195 = 2131166072;

	public static final int qb_px_196 = 2131166073;

	public static final int qb_px_197 = 2131166074;

	public static final int qb_px_198 = 2131166075;

	public static final int qb_px_199 = 2131166076;

	/**
	 * qb_px_2 gets 2131166077, one above qb_px_199 at 2131166076, because every name starting
	 * "qb_px_1" sorts before "qb_px_2".
	 */
	public static final int qb_px_2;

	public static final int qb_px_20;

	public static final int qb_px_200 = 2131166079;

	public static final int qb_px_201 = 2131166080;

	public static final int qb_px_202 = 2131166081;

	public static final int qb_px_203 = 2131166082;

	public static final int qb_px_204 = 2131166083;

	public static final int qb_px_205 = 2131166084;

	public static final int qb_px_206 = 2131166085;

	public static final int qb_px_207 = 2131166086;

	public static final int qb_px_208 = 2131166087;

	public static final int qb_px_209 = 2131166088;

	/**
	 * qb_px_21 gets 2131166089 in the static block, between qb_px_209 at 2131166088 and qb_px_210
	 * at 2131166090.
	 */
	public static final int qb_px_21;

	public static final int qb_px_210 = 2131166090;

	public static final int qb_px_211 = 2131166091;

	public static final int qb_px_212 = 2131166092;

	public static final int qb_px_213 = 2131166093;

	public static final int qb_px_214 = 2131166094;

	public static final int qb_px_215 = 2131166095;

	public static final int qb_px_216 = 2131166096;

	public static final int qb_px_217 = 2131166097;

	public static final int qb_px_218 = 2131166098;

	public static final int qb_px_219 = 2131166099;

	public static final int qb_px_22;

	public static final int qb_px_220 = 2131166101;

	public static final int qb_px_221 = 2131166102;

	public static final int qb_px_222 = 2131166103;

	public static final int qb_px_223 = 2131166104;

	public static final int qb_px_224 = 2131166105;

	public static final int qb_px_225 = 2131166106;

	public static final int qb_px_226 = 2131166107;

	public static final int qb_px_227 = 2131166108;

	public static final int qb_px_228 = 2131166109;

	public static final int qb_px_229 = 2131166110;

	public static final int qb_px_23 = 2131166111;

	public static final int qb_px_230 = 2131166112;

	public static final int qb_px_231 = 2131166113;

	public static final int qb_px_232 = 2131166114;

	public static final int qb_px_233 = 2131166115;

	public static final int qb_px_234 = 2131166116;

	public static final int qb_px_235 = 2131166117;

	public static final int qb_px_236 = 2131166118;

	public static final int qb_px_237 = 2131166119;

	public static final int qb_px_238 = 2131166120;

	public static final int qb_px_239 = 2131166121;

	public static final int qb_px_24 = 2131166122;

	public static final int qb_px_240 = 2131166123;

	public static final int qb_px_241 = 2131166124;

	public static final int qb_px_242 = 2131166125;

	public static final int qb_px_243 = 2131166126;

	public static final int qb_px_244 = 2131166127;

	public static final int qb_px_245 = 2131166128;

	public static final int qb_px_246 = 2131166129;

	public static final int qb_px_247 = 2131166130;

	public static final int qb_px_248 = 2131166131;

	public static final int qb_px_249 = 2131166132;

	/**
	 * qb_px_25 gets 2131166133, between qb_px_249 at 2131166132 and qb_px_250 at 2131166134.
	 */
	public static final int qb_px_25;

	public static final int qb_px_250 = 2131166134;

	public static final int qb_px_251 = 2131166135;

	public static final int qb_px_252 = 2131166136;

	public static final int qb_px_253 = 2131166137;

	public static final int qb_px_254 = 2131166138;

	public static final int qb_px_255 = 2131166139;

	public static final int qb_px_256 = 2131166140;

	public static final int qb_px_257 = 2131166141;

	public static final int qb_px_258 = 2131166142;

	public static final int qb_px_259 = 2131166143;

	public static final int qb_px_26 = 2131166144;

	public static final int qb_px_260 = 2131166145;

	public static final int qb_px_261 = 2131166146;

	public static final int qb_px_262 = 2131166147;

	public static final int qb_px_263 = 2131166148;

	public static final int qb_px_264 = 2131166149;

	public static final int qb_px_265 = 2131166150;

	public static final int qb_px_266 = 2131166151;

	public static final int qb_px_267 = 2131166152;

	public static final int qb_px_268 = 2131166153;

	public static final int qb_px_269 = 2131166154;

	public static final int qb_px_27 = 2131166155;

	public static final int qb_px_270 = 2131166156;

	public static final int qb_px_271 = 2131166157;

	public static final int qb_px_272 = 2131166158;

	public static final int qb_px_273 = 2131166159;

	public static final int qb_px_274 = 2131166160;

	public static final int qb_px_275 = 2131166161;

	public static final int qb_px_276 = 2131166162;

	public static final int qb_px_277 = 2131166163;

	public static final int qb_px_278 = 2131166164;

	public static final int qb_px_279 = 2131166165;

	public static final int qb_px_28 = 2131166166;

	public static final int qb_px_280 = 2131166167;

	public static final int qb_px_281 = 2131166168;

	public static final int qb_px_282 = 2131166169;

	public static final int qb_px_283 = 2131166170;

	public static final int qb_px_284 = 2131166171;

	public static final int qb_px_285 = 2131166172;

	public static final int qb_px_286 = 2131166173;

	public static final int qb_px_287 = 2131166174;

	public static final int qb_px_288 = 2131166175;

	public static final int qb_px_289 = 2131166176;

	public static final int qb_px_29 = 2131166177;

	public static final int qb_px_290 = 2131166178;

	public static final int qb_px_291 = 2131166179;

	public static final int qb_px_292 = 2131166180;

	public static final int qb_px_293 = 2131166181;

	public static final int qb_px_294 = 2131166182;

	public static final int qb_px_295 = 2131166183;

	public static final int qb_px_296 = 2131166184;

	public static final int qb_px_297 = 2131166185;

	public static final int qb_px_298 = 2131166186;

	public static final int qb_px_299 = 2131166187;

	/**
	 * qb_px_3 and qb_px_30 receive 2131166188 and 2131166189, after qb_px_299 at 2131166187 and
	 * before qb_px_300 at 2131166190.
	 */
	public static final int qb_px_3;

	public static final int qb_px_30;

	public static final int qb_px_300 = 2131166190;

	public static final int qb_px_301 = 2131166191;

	public static final int qb_px_302 = 2131166192;

	public static final int qb_px_303 = 2131166193;

	public static final int qb_px_304 = 2131166194;

	public static final int qb_px_305 = 2131166195;

	public static final int qb_px_306 = 2131166196;

	public static final int qb_px_307 = 2131166197;

	public static final int qb_px_308 = 2131166198;

	public static final int qb_px_309 = 2131166199;

	public static final int qb_px_31 = 2131166200;

	public static final int qb_px_310 = 2131166201;

	public static final int qb_px_311 = 2131166202;

	public static final int qb_px_312 = 2131166203;

	public static final int qb_px_313 = 2131166204;

	public static final int qb_px_314 = 2131166205;

	public static final int qb_px_315 = 2131166206;

	public static final int qb_px_316 = 2131166207;

	public static final int qb_px_317 = 2131166208;

	public static final int qb_px_318 = 2131166209;

	public static final int qb_px_319 = 2131166210;

	public static final int qb_px_32 = 2131166211;

	public static final int qb_px_320 = 2131166212;

	public static final int qb_px_321 = 2131166213;

	public static final int qb_px_322 = 2131166214;

	public static final int qb_px_323 = 2131166215;

	public static final int qb_px_324 = 2131166216;

	public static final int qb_px_325 = 2131166217;

	public static final int qb_px_326 = 2131166218;

	public static final int qb_px_327 = 2131166219;

	public static final int qb_px_328 = 2131166220;

	public static final int qb_px_329 = 2131166221;

	public static final int qb_px_33 = 2131166222;

	public static final int qb_px_330 = 2131166223;

	public static final int qb_px_331 = 2131166224;

	public static final int qb_px_332 = 2131166225;

	public static final int qb_px_333 = 2131166226;

	public static final int qb_px_334 = 2131166227;

	public static final int qb_px_335 = 2131166228;

	public static final int qb_px_336 = 2131166229;

	public static final int qb_px_337 = 2131166230;

	public static final int qb_px_338 = 2131166231;

	public static final int qb_px_339 = 2131166232;

	public static final int qb_px_34 = 2131166233;

	public static final int qb_px_340 = 2131166234;

	public static final int qb_px_341 = 2131166235;

	public static final int qb_px_342 = 2131166236;

	public static final int qb_px_343 = 2131166237;

	public static final int qb_px_344 = 2131166238;

	public static final int qb_px_345 = 2131166239;

	public static final int qb_px_346 = 2131166240;

	public static final int qb_px_347 = 2131166241;

	public static final int qb_px_348 = 2131166242;

	public static final int qb_px_349 = 2131166243;

	public static final int qb_px_35 = 2131166244;

	public static final int qb_px_350 = 2131166245;

	public static final int qb_px_351 = 2131166246;

	public static final int qb_px_352 = 2131166247;

	public static final int qb_px_353 = 2131166248;

	public static final int qb_px_354 = 2131166249;

	public static final int qb_px_355 = 2131166250;

	public static final int qb_px_356 = 2131166251;

	public static final int qb_px_357 = 2131166252;

	public static final int qb_px_358 = 2131166253;

	public static final int qb_px_359 = 2131166254;

	public static final int qb_px_36 = 2131166255;

	public static final int qb_px_360 = 2131166256;

	public static final int qb_px_361 = 2131166257;

	public static final int qb_px_362 = 2131166258;

	public static final int qb_px_363 = 2131166259;

	public static final int qb_px_364 = 2131166260;

	public static final int qb_px_365 = 2131166261;

	public static final int qb_px_366 = 2131166262;

	public static final int qb_px_367 = 2131166263;

	public static final int qb_px_368 = 2131166264;

	public static final int qb_px_369 = 2131166265;

	/**
	 * qb_px_37 gets 2131166266, between qb_px_369 at 2131166265 and qb_px_370 at 2131166267.
	 */
	public static final int qb_px_37;

	public static final int qb_px_370 = 2131166267;

	public static final int qb_px_371 = 2131166268;

	public static final int qb_px_372 = 2131166269;

	public static final int qb_px_373 = 2131166270;

	public static final int qb_px_374 = 2131166271;

	public static final int qb_px_375 = 2131166272;

	public static final int qb_px_376 = 2131166273;

	public static final int qb_px_377 = 2131166274;

	public static final int qb_px_378 = 2131166275;

	public static final int qb_px_379 = 2131166276;

	public static final int qb_px_38 = 2131166277;

	public static final int qb_px_380 = 2131166278;

	public static final int qb_px_381 = 2131166279;

	public static final int qb_px_382 = 2131166280;

	public static final int qb_px_383 = 2131166281;

	public static final int qb_px_384 = 2131166282;

	public static final int qb_px_385 = 2131166283;

	public static final int qb_px_386 = 2131166284;

	public static final int qb_px_387 = 2131166285;

	public static final int qb_px_388 = 2131166286;

	public static final int qb_px_389 = 2131166287;

	public static final int qb_px_39 = 2131166288;

	public static final int qb_px_390 = 2131166289;

	public static final int qb_px_391 = 2131166290;

	public static final int qb_px_392 = 2131166291;

	public static final int qb_px_393 = 2131166292;

	public static final int qb_px_394 = 2131166293;

	public static final int qb_px_395 = 2131166294;

	public static final int qb_px_396 = 2131166295;

	public static final int qb_px_397 = 2131166296;

	public static final int qb_px_398 = 2131166297;

	public static final int qb_px_399 = 2131166298;

	/**
	 * qb_px_4 at 2131166299 follows qb_px_399 at 2131166298, so the single-digit names are spread
	 * through the series rather than grouped at its start.
	 */
	public static final int qb_px_4 = 2131166299;

	public static final int qb_px_40 = 2131166300;

	/**
	 * qb_px_400 is blank and gets 2131166301, between qb_px_40 at 2131166300 and qb_px_401 at
	 * 2131166302.
	 */
	public static final int qb_px_400;

	public static final int qb_px_401 = 2131166302;

	public static final int qb_px_402 = 2131166303;

	public static final int qb_px_403 = 2131166304;

	public static final int qb_px_404 = 2131166305;

	public static final int qb_px_405 = 2131166306;

	public static final int qb_px_406 = 2131166307;

	public static final int qb_px_407 = 2131166308;

	public static final int qb_px_408 = 2131166309;

	public static final int qb_px_409 = 2131166310;

	public static final int qb_px_41 = 2131166311;

	public static final int qb_px_410 = 2131166312;

	public static final int qb_px_411 = 2131166313;

	public static final int qb_px_412 = 2131166314;

	public static final int qb_px_413 = 2131166315;

	public static final int qb_px_414 = 2131166316;

	public static final int qb_px_415 = 2131166317;

	public static final int qb_px_416 = 2131166318;

	public static final int qb_px_417 = 2131166319;

	public static final int qb_px_418 = 2131166320;

	public static final int qb_px_419 = 2131166321;

	public static final int qb_px_42 = 2131166322;

	public static final int qb_px_420 = 2131166323;

	public static final int qb_px_421 = 2131166324;

	public static final int qb_px_422 = 2131166325;

	public static final int qb_px_423 = 2131166326;

	public static final int qb_px_424 = 2131166327;

	public static final int qb_px_425 = 2131166328;

	public static final int qb_px_426 = 2131166329;

	public static final int qb_px_427 = 2131166330;

	public static final int qb_px_428 = 2131166331;

	public static final int qb_px_429 = 2131166332;

	public static final int qb_px_43 = 2131166333;

	public static final int qb_px_430 = 2131166334;

	public static final int qb_px_431 = 2131166335;

	public static final int qb_px_432 = 2131166336;

	public static final int qb_px_433 = 2131166337;

	public static final int qb_px_434 = 2131166338;

	public static final int qb_px_435 = 2131166339;

	public static final int qb_px_436 = 2131166340;

	public static final int qb_px_437 = 2131166341;

	public static final int qb_px_438 = 2131166342;

	public static final int qb_px_439 = 2131166343;

	public static final int qb_px_44 = 2131166344;

	public static final int qb_px_440 = 2131166345;

	public static final int qb_px_441 = 2131166346;

	public static final int qb_px_442 = 2131166347;

	public static final int qb_px_443 = 2131166348;

	public static final int qb_px_444 = 2131166349;

	public static final int qb_px_445 = 2131166350;

	public static final int qb_px_446 = 2131166351;

	public static final int qb_px_447 = 2131166352;

	public static final int qb_px_448 = 2131166353;

	public static final int qb_px_449 = 2131166354;

	/**
	 * qb_px_45 gets 2131166355, between qb_px_449 at 2131166354 and qb_px_450 at 2131166356.
	 */
	public static final int qb_px_45;

	public static final int qb_px_450 = 2131166356;

	public static final int qb_px_451 = 2131166357;

	public static final int qb_px_452 = 2131166358;

	public static final int qb_px_453 = 2131166359;

	public static final int qb_px_454 = 2131166360;

	public static final int qb_px_455 = 2131166361;

	public static final int qb_px_456 = 2131166362;

	public static final int qb_px_457 = 2131166363;

	public static final int qb_px_458 = 2131166364;

	public static final int qb_px_459 = 2131166365;

	public static final int qb_px_46 = 2131166366;

	public static final int qb_px_460 = 2131166367;

	public static final int qb_px_461 = 2131166368;

	public static final int qb_px_462 = 2131166369;

	public static final int qb_px_463 = 2131166370;

	public static final int qb_px_464 = 2131166371;

	public static final int qb_px_465 = 2131166372;

	public static final int qb_px_466 = 2131166373;

	public static final int qb_px_467 = 2131166374;

	public static final int qb_px_468 = 2131166375;

	public static final int qb_px_469 = 2131166376;

	public static final int qb_px_47 = 2131166377;

	public static final int qb_px_470 = 2131166378;

	public static final int qb_px_471 = 2131166379;

	public static final int qb_px_472 = 2131166380;

	public static final int qb_px_473 = 2131166381;

	public static final int qb_px_474 = 2131166382;

	public static final int qb_px_475 = 2131166383;

	public static final int qb_px_476 = 2131166384;

	public static final int qb_px_477 = 2131166385;

	public static final int qb_px_478 = 2131166386;

	public static final int qb_px_479 = 2131166387;

	public static final int qb_px_48 = 2131166388;

	public static final int qb_px_480 = 2131166389;

	public static final int qb_px_481 = 2131166390;

	public static final int qb_px_482 = 2131166391;

	public static final int qb_px_483 = 2131166392;

	public static final int qb_px_484 = 2131166393;

	public static final int qb_px_485 = 2131166394;

	public static final int qb_px_486 = 2131166395;

	public static final int qb_px_487 = 2131166396;

	public static final int qb_px_488 = 2131166397;

	public static final int qb_px_489 = 2131166398;

	public static final int qb_px_49 = 2131166399;

	public static final int qb_px_490 = 2131166400;

	public static final int qb_px_491 = 2131166401;

	public static final int qb_px_492 = 2131166402;

	public static final int qb_px_493 = 2131166403;

	public static final int qb_px_494 = 2131166404;

	public static final int qb_px_495 = 2131166405;

	public static final int qb_px_496 = 2131166406;

	public static final int qb_px_497 = 2131166407;

	public static final int qb_px_498 = 2131166408;

	public static final int qb_px_499 = 2131166409;

	/**
	 * qb_px_5 gets 2131166410, between qb_px_499 at 2131166409 and qb_px_50 at 2131166411.
	 */
	public static final int qb_px_5;

	public static final int qb_px_50 = 2131166411;

	public static final int qb_px_500 = 2131166412;

	public static final int qb_px_501 = 2131166413;

	public static final int qb_px_502 = 2131166414;

	public static final int qb_px_503 = 2131166415;

	public static final int qb_px_504 = 2131166416;

	public static final int qb_px_505 = 2131166417;

	public static final int qb_px_506 = 2131166418;

	public static final int qb_px_507 = 2131166419;

	public static final int qb_px_508 = 2131166420;

	public static final int qb_px_509 = 2131166421;

	public static final int qb_px_51 = 2131166422;

	public static final int qb_px_510 = 2131166423;

	public static final int qb_px_511 = 2131166424;

	public static final int qb_px_512 = 2131166425;

	public static final int qb_px_513 = 2131166426;

	public static final int qb_px_514 = 2131166427;

	public static final int qb_px_515 = 2131166428;

	public static final int qb_px_516 = 2131166429;

	public static final int qb_px_517 = 2131166430;

	public static final int qb_px_518 = 2131166431;

	public static final int qb_px_519 = 2131166432;

	public static final int qb_px_52 = 2131166433;

	public static final int qb_px_520 = 2131166434;

	public static final int qb_px_521 = 2131166435;

	public static final int qb_px_522 = 2131166436;

	public static final int qb_px_523 = 2131166437;

	public static final int qb_px_524 = 2131166438;

	public static final int qb_px_525 = 2131166439;

	public static final int qb_px_526 = 2131166440;

	public static final int qb_px_527 = 2131166441;

	public static final int qb_px_528 = 2131166442;

	public static final int qb_px_529 = 2131166443;

	public static final int qb_px_53 = 2131166444;

	public static final int qb_px_530 = 2131166445;

	public static final int qb_px_531 = 2131166446;

	public static final int qb_px_532 = 2131166447;

	public static final int qb_px_533 = 2131166448;

	public static final int qb_px_534 = 2131166449;

	public static final int qb_px_535 = 2131166450;

	public static final int qb_px_536 = 2131166451;

	public static final int qb_px_537 = 2131166452;

	public static final int qb_px_538 = 2131166453;

	public static final int qb_px_539 = 2131166454;

	public static final int qb_px_54 = 2131166455;

	public static final int qb_px_540 = 2131166456;

	public static final int qb_px_541 = 2131166457;

	public static final int qb_px_542 = 2131166458;

	public static final int qb_px_543 = 2131166459;

	public static final int qb_px_544 = 2131166460;

	public static final int qb_px_545 = 2131166461;

	public static final int qb_px_546 = 2131166462;

	public static final int qb_px_547 = 2131166463;

	public static final int qb_px_548 = 2131166464;

	public static final int qb_px_549 = 2131166465;

	public static final int qb_px_55 = 2131166466;

	public static final int qb_px_550 = 2131166467;

	public static final int qb_px_551 = 2131166468;

	public static final int qb_px_552 = 2131166469;

	public static final int qb_px_553 = 2131166470;

	public static final int qb_px_554 = 2131166471;

	public static final int qb_px_555 = 2131166472;

	public static final int qb_px_556 = 2131166473;

	public static final int qb_px_557 = 2131166474;

	public static final int qb_px_558 = 2131166475;

	public static final int qb_px_559 = 2131166476;

	public static final int qb_px_56 = 2131166477;

	public static final int qb_px_560 = 2131166478;

	public static final int qb_px_561 = 2131166479;

	public static final int qb_px_562 = 2131166480;

	public static final int qb_px_563 = 2131166481;

	public static final int qb_px_564 = 2131166482;

	public static final int qb_px_565 = 2131166483;

	public static final int qb_px_566 = 2131166484;

	public static final int qb_px_567 = 2131166485;

	public static final int qb_px_568 = 2131166486;

	public static final int qb_px_569 = 2131166487;

	public static final int qb_px_57 = 2131166488;

	public static final int qb_px_570 = 2131166489;

	public static final int qb_px_571 = 2131166490;

	public static final int qb_px_572 = 2131166491;

	public static final int qb_px_573 = 2131166492;

	public static final int qb_px_574 = 2131166493;

	public static final int qb_px_575 = 2131166494;

	public static final int qb_px_576 = 2131166495;

	public static final int qb_px_577 = 2131166496;

	public static final int qb_px_578 = 2131166497;

	public static final int qb_px_579 = 2131166498;

	public static final int qb_px_58 = 2131166499;

	public static final int qb_px_580 = 2131166500;

	public static final int qb_px_581 = 2131166501;

	public static final int qb_px_582 = 2131166502;

	public static final int qb_px_583 = 2131166503;

	public static final int qb_px_584 = 2131166504;

	public static final int qb_px_585 = 2131166505;

	public static final int qb_px_586 = 2131166506;

	public static final int qb_px_587 = 2131166507;

	public static final int qb_px_588 = 2131166508;

	public static final int qb_px_589 = 2131166509;

	public static final int qb_px_59 = 2131166510;

	public static final int qb_px_590 = 2131166511;

	public static final int qb_px_591 = 2131166512;

	public static final int qb_px_592 = 2131166513;

	public static final int qb_px_593 = 2131166514;

	public static final int qb_px_594 = 2131166515;

	public static final int qb_px_595 = 2131166516;

	public static final int qb_px_596 = 2131166517;

	public static final int qb_px_597 = 2131166518;

	public static final int qb_px_598 = 2131166519;

	public static final int qb_px_599 = 2131166520;

	/**
	 * qb_px_6 and qb_px_60 receive 2131166521 and 2131166522, after qb_px_599 at 2131166520 and
	 * before qb_px_600 at 2131166523.
	 */
	public static final int qb_px_6;

	public static final int qb_px_60;

	public static final int qb_px_600 = 2131166523;

	public static final int qb_px_601 = 2131166524;

	public static final int qb_px_602 = 2131166525;

	public static final int qb_px_603 = 2131166526;

	public static final int qb_px_604 = 2131166527;

	public static final int qb_px_605 = 2131166528;

	public static final int qb_px_606 = 2131166529;

	public static final int qb_px_607 = 2131166530;

	public static final int qb_px_608 = 2131166531;

	public static final int qb_px_609 = 2131166532;

	public static final int qb_px_61 = 2131166533;

	public static final int qb_px_610 = 2131166534;

	public static final int qb_px_611 = 2131166535;

	public static final int qb_px_612 = 2131166536;

	public static final int qb_px_613 = 2131166537;

	public static final int qb_px_614 = 2131166538;

	public static final int qb_px_615 = 2131166539;

	public static final int qb_px_616 = 2131166540;

	public static final int qb_px_617 = 2131166541;

	public static final int qb_px_618 = 2131166542;

	public static final int qb_px_619 = 2131166543;

	/**
	 * qb_px_62 gets 2131166544, between qb_px_619 at 2131166543 and qb_px_620 at 2131166545.
	 */
	public static final int qb_px_62;

	public static final int qb_px_620 = 2131166545;

	public static final int qb_px_621 = 2131166546;

	public static final int qb_px_622 = 2131166547;

	public static final int qb_px_623 = 2131166548;

	public static final int qb_px_624 = 2131166549;

	public static final int qb_px_625 = 2131166550;

	public static final int qb_px_626 = 2131166551;

	public static final int qb_px_627 = 2131166552;

	public static final int qb_px_628 = 2131166553;

	public static final int qb_px_629 = 2131166554;

	public static final int qb_px_63 = 2131166555;

	public static final int qb_px_630 = 2131166556;

	public static final int qb_px_631 = 2131166557;

	public static final int qb_px_632 = 2131166558;

	public static final int qb_px_633 = 2131166559;

	public static final int qb_px_634 = 2131166560;

	public static final int qb_px_635 = 2131166561;

	public static final int qb_px_636 = 2131166562;

	public static final int qb_px_637 = 2131166563;

	public static final int qb_px_638 = 2131166564;

	public static final int qb_px_639 = 2131166565;

	public static final int qb_px_64 = 2131166566;

	public static final int qb_px_640 = 2131166567;

	public static final int qb_px_641 = 2131166568;

	public static final int qb_px_642 = 2131166569;

	public static final int qb_px_643 = 2131166570;

	public static final int qb_px_644 = 2131166571;

	public static final int qb_px_645 = 2131166572;

	public static final int qb_px_646 = 2131166573;

	public static final int qb_px_647 = 2131166574;

	public static final int qb_px_648 = 2131166575;

	public static final int qb_px_649 = 2131166576;

	public static final int qb_px_65 = 2131166577;

	public static final int qb_px_650 = 2131166578;

	public static final int qb_px_651 = 2131166579;

	public static final int qb_px_652 = 2131166580;

	public static final int qb_px_653 = 2131166581;

	public static final int qb_px_654 = 2131166582;

	public static final int qb_px_655 = 2131166583;

	public static final int qb_px_656 = 2131166584;

	public static final int qb_px_657 = 2131166585;

	public static final int qb_px_658 = 2131166586;

	public static final int qb_px_659 = 2131166587;

	public static final int qb_px_66 = 2131166588;

	public static final int qb_px_660 = 2131166589;

	public static final int qb_px_661 = 2131166590;

	public static final int qb_px_662 = 2131166591;

	public static final int qb_px_663 = 2131166592;

	public static final int qb_px_664 = 2131166593;

	public static final int qb_px_665 = 2131166594;

	public static final int qb_px_666 = 2131166595;

	public static final int qb_px_667 = 2131166596;

	public static final int qb_px_668 = 2131166597;

	public static final int qb_px_669 = 2131166598;

	public static final int qb_px_67 = 2131166599;

	public static final int qb_px_670 = 2131166600;

	public static final int qb_px_671 = 2131166601;

	public static final int qb_px_672 = 2131166602;

	public static final int qb_px_673 = 2131166603;

	public static final int qb_px_674 = 2131166604;

	public static final int qb_px_675 = 2131166605;

	public static final int qb_px_676 = 2131166606;

	public static final int qb_px_677 = 2131166607;

	public static final int qb_px_678 = 2131166608;

	public static final int qb_px_679 = 2131166609;

	public static final int qb_px_68 = 2131166610;

	public static final int qb_px_680 = 2131166611;

	public static final int qb_px_681 = 2131166612;

	public static final int qb_px_682 = 2131166613;

	public static final int qb_px_683 = 2131166614;

	public static final int qb_px_684 = 2131166615;

	public static final int qb_px_685 = 2131166616;

	public static final int qb_px_686 = 2131166617;

	public static final int qb_px_687 = 2131166618;

	public static final int qb_px_688 = 2131166619;

	public static final int qb_px_689 = 2131166620;

	public static final int qb_px_69 = 2131166621;

	public static final int qb_px_690 = 2131166622;

	public static final int qb_px_691 = 2131166623;

	public static final int qb_px_692 = 2131166624;

	public static final int qb_px_693 = 2131166625;

	public static final int qb_px_694 = 2131166626;

	public static final int qb_px_695 = 2131166627;

	public static final int qb_px_696 = 2131166628;

	public static final int qb_px_697 = 2131166629;

	public static final int qb_px_698 = 2131166630;

	public static final int qb_px_699 = 2131166631;

	/**
	 * qb_px_7 keeps its initializer, 2131166632, while qb_px_70 right after it is blank and gets
	 * 2131166633 from the static block.
	 */
	public static final int qb_px_7 = 2131166632;

	public static final int qb_px_70;

	public static final int qb_px_700 = 2131166634;

	public static final int qb_px_701 = 2131166635;

	public static final int qb_px_702 = 2131166636;

	public static final int qb_px_703 = 2131166637;

	public static final int qb_px_704 = 2131166638;

	public static final int qb_px_705 = 2131166639;

	public static final int qb_px_706 = 2131166640;

	public static final int qb_px_707 = 2131166641;

	public static final int qb_px_708 = 2131166642;

	public static final int qb_px_709 = 2131166643;

	public static final int qb_px_71 = 2131166644;

	public static final int qb_px_710 = 2131166645;

	public static final int qb_px_711 = 2131166646;

	public static final int qb_px_712 = 2131166647;

	public static final int qb_px_713 = 2131166648;

	public static final int qb_px_714 = 2131166649;

	public static final int qb_px_715 = 2131166650;

	public static final int qb_px_716 = 2131166651;

	public static final int qb_px_717 = 2131166652;

	public static final int qb_px_718 = 2131166653;

	public static final int qb_px_719 = 2131166654;

	public static final int qb_px_72 = 2131166655;

	/**
	 * qb_px_720 has the largest suffix in the series, yet its value, 2131166656, is followed by
	 * qb_px_73 at 2131166657, because "qb_px_720" sorts before "qb_px_73".
	 */
	public static final int qb_px_720 = 2131166656;

	public static final int qb_px_73 = 2131166657;

	public static final int qb_px_74 = 2131166658;

	public static final int qb_px_75 = 2131166659;

	public static final int qb_px_76 = 2131166660;

	public static final int qb_px_77 = 2131166661;

	public static final int qb_px_78 = 2131166662;

	public static final int qb_px_79 = 2131166663;

	/**
	 * qb_px_8 and qb_px_80 receive 2131166664 and 2131166665, between qb_px_79 at 2131166663 and
	 * qb_px_81 at 2131166666.
	 */
	public static final int qb_px_8;

	public static final int qb_px_80;

	public static final int qb_px_81 = 2131166666;

	public static final int qb_px_82 = 2131166667;

	public static final int qb_px_83 = 2131166668;

	public static final int qb_px_84 = 2131166669;

	public static final int qb_px_85 = 2131166670;

	public static final int qb_px_86 = 2131166671;

	public static final int qb_px_87 = 2131166672;

	public static final int qb_px_88 = 2131166673;

	public static final int qb_px_89 = 2131166674;

	/**
	 * qb_px_9 and qb_px_90 receive 2131166675 and 2131166676, between qb_px_89 at 2131166674 and
	 * qb_px_91 at 2131166677.
	 */
	public static final int qb_px_9;

	public static final int qb_px_90;

	public static final int qb_px_91 = 2131166677;

	public static final int qb_px_92 = 2131166678;

	public static final int qb_px_93 = 2131166679;

	public static final int qb_px_94 = 2131166680;

	public static final int qb_px_95 = 2131166681;

	public static final int qb_px_96 = 2131166682;

	public static final int qb_px_97 = 2131166683;

	public static final int qb_px_98 = 2131166684;

	/**
	 * qb_px_99 sorts last among the qb_px_ names, so at 2131166685 it holds the highest value in
	 * the series.
	 */
	public static final int qb_px_99 = 2131166685;

	/**
	 * sp_14 is declared before settings_tab_item_height but its value, 2131166688, is higher. This
	 * matches text order, where "settings" precedes "sp" because 'e' precedes 'p'. No field here
	 * holds 2131166687.
	 */
	public static final int sp_14 = 2131166688;

	/**
	 * settings_tab_item_height at 2131166686 is one above qb_px_99.
	 */
	public static final int settings_tab_item_height = 2131166686;

	// These values are assigned at class initialization, so they are not inlined as compile-time constants.
	static {
		// Each assignment stores a literal and reads no other field, so the order of these lines
		// does not change any result. The block runs once, when the class is first initialized,
		// for example on the first read of any of these thirty fields. Because these values exist
		// only here at run time, editing one of these literals reaches callers without recompiling
		// them.
		qb_px_1 = 2131165966;
		qb_px_10 = 2131165967;
		qb_px_100 = 2131165968;
		// qb_px_12 = 2131165989 and qb_px_120 = 2131165990 keep the one-step sequence between
		// qb_px_119 and qb_px_121.
		qb_px_12 = 2131165989;
		qb_px_120 = 2131165990;
		qb_px_13 = 2131166000;
		qb_px_15 = 2131166022;
		qb_px_159 = 2131166032;
		qb_px_16 = 2131166033;
		qb_px_18 = 2131166055;
		qb_px_180 = 2131166056;
		qb_px_2 = 2131166077;
		qb_px_20 = 2131166078;
		qb_px_21 = 2131166089;
		// qb_px_22 = 2131166100 lies between qb_px_219 at 2131166099 and qb_px_220 at 2131166101.
		qb_px_22 = 2131166100;
		qb_px_25 = 2131166133;
		qb_px_3 = 2131166188;
		qb_px_30 = 2131166189;
		qb_px_37 = 2131166266;
		// qb_px_400 = 2131166301 keeps the run unbroken between qb_px_40 and qb_px_401.
		qb_px_400 = 2131166301;
		qb_px_45 = 2131166355;
		qb_px_5 = 2131166410;
		qb_px_6 = 2131166521;
		qb_px_60 = 2131166522;
		qb_px_62 = 2131166544;
		qb_px_70 = 2131166633;
		qb_px_8 = 2131166664;
		qb_px_80 = 2131166665;
		qb_px_9 = 2131166675;
		// qb_px_90 = 2131166676 is the last assignment and falls between qb_px_9 at 2131166675 and
		// qb_px_91 at 2131166677.
		qb_px_90 = 2131166676;
	}

}
