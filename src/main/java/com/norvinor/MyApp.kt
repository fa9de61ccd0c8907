/*
 * Sets up the emulator shell at application start. It registers an FPS readout, trims the menu,
 * builds the on-screen gamepad layout for both orientations, wires screenshot capture and supplies
 * the cheat-code input, conversion and reload logic. onCreate sets instance before setupApp runs.
 * setupApp gets one OperateConfig.Builder from createLandscapeConfig, lets setupPortraitLayout add
 * the portrait sets to it, then builds it once. Typed cheats pass through addCheat into a
 * comma-joined address-value form and back to editable text through toInputCode. refreshCheatCode
 * sends them to the native core when a check state changes.
 */
package com.norvinor

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.Pair
import com.norvinor.citra_emu.R
import com.norvinor.library.App
import com.norvinor.library.EmulatorSettings
import com.norvinor.library.bean.BaseOperateButtonBean
import com.norvinor.library.bean.BurstOperateButtonBean
import com.norvinor.library.bean.CheatAddResult
import com.norvinor.library.bean.CheatGroupBean
import com.norvinor.library.bean.ClickOperateButtonBean
import com.norvinor.library.bean.KeyThemeGroupBean
import com.norvinor.library.bean.Menu
import com.norvinor.library.bean.OperateConfig
import com.norvinor.library.bean.RockerOperateButtonBean
import com.norvinor.library.bean.SystemInfoItem
import com.norvinor.library.bean.SystemInfoItemBean
import com.norvinor.utils.CoilImageLoader
import com.norvinor.utils.RomGameIdReader
import app.input2.CheatDataProvider
import app.util.ScreenUtils
import b2.TextColorSpan
import image.ImageLoader
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.activities.EmulationActivity
import org.obsator.citra_emu.ui.main.MainActivity
import java.util.Locale
import java.util.regex.Pattern

class MyApp : App<EmulationActivity>() {
    companion object {
        /**
         * Set in onCreate before setupApp runs. Because it is lateinit, reading it earlier, for
         * example through isLaunchFrom25Market, throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp

        fun getRunningTitleName(): String {
            // Asks the native core for the running title's id and hands it to
            // RomGameIdReader.formatGameId for display.
            val id = NativeLibrary.getRunningTitleId()
            return RomGameIdReader.formatGameId(id)
        }

        /**
         * Matches one typed cheat line: optional spaces, an 8-character address, one or more
         * spaces, a 1-to-8-character value and optional spaces. Only A-Z and 0-9 count, so input
         * must be upper-cased before matching, as addCheat does.
         */
        private const val REGEX_CHEAT_CODE = " *([A-Z0-9]{8}) +([A-Z0-9]{1,8}) *"
        /**
         * Matches one stored part such as 1208B334-0000027C: exactly 8 characters, a hyphen and
         * exactly 8 characters, with no surrounding spaces.
         */
        private const val REGEX_NET_CHEAT_CODE = "([A-Z0-9]{8})-([A-Z0-9]{8})"

        /**
         * Only carriage returns and tabs go. Splitting a \r\n line on \n leaves a trailing \r,
         * which would otherwise fail cheatPattern. Spaces stay because the pattern needs them as
         * separators.
         */
        fun stripControlChars(src: String): String {
            return src.replace("\r", "").replace("\t", "")
        }

        //没有主界面时视为从外部启动
        @JvmStatic
        fun isLaunchFrom25Market(): Boolean {
            // Walks every activity the base App reports; a single MainActivity anywhere in the
            // list is enough to return false.
            instance.getAllActivityList().forEach {
                if (it is MainActivity) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Compiled once on first use and reused by addCheat; the net pattern below is shared by
     * toInputCode and refreshCheatCode.
     */
    private val cheatPattern: Pattern by lazy {
        Pattern.compile(REGEX_CHEAT_CODE)
    }


    private val netCheatPattern: Pattern by lazy {
        Pattern.compile(REGEX_NET_CHEAT_CODE)
    }


    override fun getImageLoader(): ImageLoader {
        return CoilImageLoader()
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before setupApp, because the static helpers and the callbacks registered there
        // read instance.
        instance = this
        setupApp()
    }

    private fun createLandscapeConfig(): OperateConfig.Builder {
        //最大边长（用作竖屏时的高）
        val maxWidth = ScreenUtils.getMaxScreenSide()
        //最小边长（用作竖屏时的宽）
        val minWidth = ScreenUtils.getMinScreenSide()
        //标准viewSize单位（px）
        val qb1PX = ScreenUtils.dpToPx(8f)
        //按钮标准大小（px）
        val btnSizeA = ScreenUtils.dpToPx(55f)
        //L,R按钮size（px）
        val btnSizeB = ScreenUtils.dpToPx(60f)
        //L2,R2按钮size（px）
        val btnSizeC = ScreenUtils.dpToPx(30f)
        //HOME按钮size（px）
        val btnSizeD = ScreenUtils.dpToPx(25f)
        //左摇杆size（px）
        val rockerSizeA = ScreenUtils.dpToPx(140f)
        //十字键摇杆size（px）
        val rockerSizeB = ScreenUtils.dpToPx(112f)
        //右摇杆C按键区size（px）
        val rockerSizeC = ScreenUtils.dpToPx(84f)
        //横屏下各按键位置以及各摇杆位置计算
        val rockerMainY = minWidth - rockerSizeA - qb1PX
        // Worked landscape example, assuming dpToPx doubles its argument on a 2400x1080 screen.
        // The unit is 16 and rockerMainY = 1080-280-16 = 784. Then rockerCrossY = 784-224+48 =
        // 608, so the cross rocker overlaps the main rocker's top by three units. Y grows
        // downward, so each higher row subtracts heights.
        val rockerCrossY = rockerMainY - rockerSizeB + qb1PX * 3
        val buttonLX = qb1PX
        val buttonRX = maxWidth - btnSizeB - qb1PX
        // ZL/ZR sit two units above the cross rocker at 608-32-60 = 516, and L/R one unit above
        // those at 516-16-60 = 440. R's x is 2400-120-16 = 2264.
        val buttonLYB = rockerCrossY - qb1PX * 2 - btnSizeC
        val buttonLYA = buttonLYB - qb1PX - btnSizeC
        // SELECT starts 1.3 button widths left of centre, at 1200-143 = 1057. START follows one
        // button plus two units later at 1199; both sit on row 1080-110-64 = 906.
        val buttonSelectX = (maxWidth / 2 - btnSizeA * 1.3f).toInt()
        val buttonStartX = buttonSelectX + btnSizeA + qb1PX * 2
        val buttonSelectY = minWidth - btnSizeA - qb1PX * 4
        // Centres HOME over the span from SELECT's left edge to START's right edge: 1057 +
        // (1199+110-1057-50)/2 = 1158. Its y, 906-50-16 = 840, puts it one unit above that row.
        val buttonHomeX =
            buttonSelectX + (buttonStartX + btnSizeA - buttonSelectX - btnSizeD) / 2
        val buttonHomeY = buttonSelectY - btnSizeD - qb1PX
        // The face buttons form a diamond stepped by 0.9 button widths: A at (2274, 855), B at
        // (2175, 954), X at (2175, 756) and Y at (2076, 855). The Double products are truncated
        // with toInt.
        val buttonAX = maxWidth - btnSizeA - qb1PX
        val buttonBX = (buttonAX - btnSizeA * 0.9).toInt()
        val buttonYX = (buttonBX - btnSizeA * 0.9).toInt()
        val buttonBY = minWidth - btnSizeA - qb1PX
        val buttonAY = (buttonBY - btnSizeA * 0.9).toInt()
        val buttonXY = (buttonAY - btnSizeA * 0.9).toInt()
        // The C rocker sits one unit left of Y at 2076-16-168 = 1892, with its top at 1080-168-48
        // = 864.
        val rockerCX = buttonYX - qb1PX - rockerSizeC
        val rockerCY = minWidth - rockerSizeC - qb1PX * 3

        // These dp sizes repeat the numbers passed to dpToPx for btnSizeB, btnSizeC and btnSizeD.
        // The gaps above are computed from those sizes, so changing only one side breaks the
        // spacing.
        val btnSizeBValue = 60
        val btnSizeCValue = 30
        val btnSizeDValue = 25

        //设置横屏情况下的手柄按钮配置
        val landscapeButtons = linkedSetOf<ClickOperateButtonBean>(
            BurstOperateButtonBean("L", buttonLX, buttonLYA, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
            },
            BurstOperateButtonBean("R", buttonRX, buttonLYA, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
            },
            BurstOperateButtonBean("ZL", buttonLX, buttonLYB, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
                isShow = false
            },
            BurstOperateButtonBean("ZR", buttonRX, buttonLYB, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
                isShow = false
            },
            ClickOperateButtonBean("SELECT", buttonSelectX, buttonSelectY),
            ClickOperateButtonBean("START", buttonStartX, buttonSelectY),
            ClickOperateButtonBean("HOME", buttonHomeX, buttonHomeY).apply {
                defaultWidthDp = btnSizeDValue
                defaultHeightDp = btnSizeDValue
                isShow = false
            },
            BurstOperateButtonBean("A", buttonAX, buttonAY, false),
            BurstOperateButtonBean("B", buttonBX, buttonBY, false),
            BurstOperateButtonBean("X", buttonBX, buttonXY, false),
            BurstOperateButtonBean("Y", buttonYX, buttonAY, false),
        )

        // Rocker sizes 112, 140 and 84 likewise equal the dp values behind rockerSizeB,
        // rockerSizeA and rockerSizeC. ROCKER_MAIN takes the cross rocker's pixel width as its x.
        // ROCKER_C starts hidden, like ZL, ZR and HOME.
        val rockers = linkedSetOf<RockerOperateButtonBean>(
            RockerOperateButtonBean(
                "ROCKER_CROSS",
                qb1PX,
                rockerCrossY,
                112,
                112,
                1
            ),
            RockerOperateButtonBean(
                "ROCKER_MAIN",
                rockerSizeB,
                rockerMainY,
                140,
                140,
                0
            ),
            RockerOperateButtonBean(
                "ROCKER_C",
                rockerCX,
                rockerCY,
                84,
                84,
                0,
                0.6f
            ).apply { isShow = false }
        )

        //带键位主题的操作设置实例
        val operateConfig = OperateConfig.Builder(landscapeButtons, -1)
            .setLandscapeRockers(rockers)
            .setGamePadMap(
                TouchGamepadController.buttonNameMap,
                TouchGamepadController.displayNameMap,
                true,
                TouchGamepadController.axisKeyMap
            ).setSupportPlayerNum(1)
        // Returned unbuilt so setupApp can add the portrait layout and key themes to the same
        // builder before the single build call.
        return operateConfig
    }

    private fun setupApp() {
        EmulatorSettings.setOptionalFlag(false)
        EmulatorSettings.setIcpText("浙ICP备12026372号-15A")
        EmulatorSettings.setDisplayModes(intArrayOf(1, 2, 4))

        //带自定义绘制实现的FPS信息
        var infoItems = SystemInfoItem.getLeastItemList()
        // FPS takes its minimum width from a dimension resource and is appended after the base
        // item list before the list goes to EmulatorSettings.
        val fpsInfoItem = SystemInfoItem.FPS.apply {
            minWidth = resources.getDimensionPixelOffset(R.dimen.qb_px_100)
        }
        infoItems.add(Pair.create(fpsInfoItem, true))
        EmulatorSettings.setSystemInfoItems(infoItems)
        // Only FPS is rendered here; every other item gets null from this provider.
        EmulatorSettings.setSystemInfoProvider { systemInfoItem ->
            if (systemInfoItem == SystemInfoItem.FPS) {
                var perfStats = NativeLibrary.getPerfStats()
                // Both numbers are rounded half up by adding 0.5 before truncating. A perfStats[3]
                // of 0.956 becomes 96, and 1.12 becomes 112.
                var fpsValue = (perfStats[1] + 0.5).toInt()
                var percentageValue = (perfStats[3] * 100.0 + 0.5).toInt()
                val infoSpannedString = SpannableStringBuilder()
                val fpsStyle = TextColorSpan()
                var index = infoSpannedString.length
                infoSpannedString.append("$fpsValue ")
                // Each span covers exactly the text just appended, from the saved index to the
                // current end, so the two colours never share characters.
                infoSpannedString.setSpan(
                    fpsStyle,
                    index,
                    infoSpannedString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val percentageStyle = TextColorSpan(
                    this@MyApp.resources.getColor(
                        when {
                            percentageValue >= 110 -> R.color.COLOR_F4AF3D
                            percentageValue >= 90 -> R.color.color_white
                            else -> R.color.white_50
                        }
                    )
                )
                index = infoSpannedString.length
                infoSpannedString.append("$percentageValue%")
                infoSpannedString.setSpan(
                    percentageStyle,
                    index,
                    infoSpannedString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The text reads like "60 96%"; wrapping the builder in SpannedString hands out an
                // immutable copy.
                SystemInfoItemBean(
                    systemInfoItem.getDisplayStr(),
                    SpannedString(infoSpannedString)
                )
            } else {
                null
            }
        }

        // SWITCH_DISC and BIOS are removed before the list reaches applyOperateConfig.
        val allMenuList = Menu.getAllMenuList()
        allMenuList.remove(Menu.SWITCH_DISC)
        allMenuList.remove(Menu.BIOS)

        val operateConfig = createLandscapeConfig()
        // Portrait buttons and rockers go into the landscape builder, which has to happen before
        // the build below.
        setupPortraitLayout(operateConfig)
        operateConfig.setKeyThemes(
            listOf(
                KeyThemeGroupBean(
                    "inkClassic",
                    "墨色经典"
                )
            )
        )
        EmulatorSettings.applyOperateConfig(operateConfig.build(), allMenuList)

        EmulatorSettings.applyPairs(
            arrayListOf(
                Pair.create("START", 55),
                Pair.create("SELECT", 55),
            )
        )

        // When there is no emulation activity or fragment, the listener still gets a callback,
        // with a null bitmap. Otherwise it gets the part of the screen inside the region (all of
        // it without one) and that part's place.
        EmulatorSettings.setDeviceManager { region, screenshotListener ->
            getEmulationActivity()?.getEmulationFragment()?.let {
                it.takeScreenshot { bitmap ->
                    val part = Rect(region ?: Rect(0, 0, bitmap?.width ?: 0, bitmap?.height ?: 0))
                    // intersect clips to the bitmap and returns false when nothing overlaps. A
                    // region (1800,0,2200,300) on a 2000x1000 bitmap becomes (1800,0,2000,300). A
                    // region wholly outside gets the null callback instead of reaching
                    // createBitmap.
                    if (bitmap != null && part.intersect(0, 0, bitmap.width, bitmap.height)) {
                        screenshotListener.onScreenshotTaken(Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height()), part)
                    } else screenshotListener.onScreenshotTaken(null, null)
                }
            } ?: screenshotListener.onScreenshotTaken(null, null)
        }
        //启用外置作弊码功能
        EmulatorSettings.setCheatSource(object : CheatDataProvider() {

            override fun isCheatSupported(): Boolean {
                //支持作弊码 true
                return true
            }

            override fun getCheatGroupInputTip(): String {
                //获取作弊码输入说明
                return "输入作弊码内容,格式：\n" +
                        "普通金手指：\n" +
                        "#金手指描述\n" +
                        "xxxxxxxx xxxxxxxx\n" +
                        "xxxxxxxx xxxxxxxx\n" +
                        "分组金手指：\"D\"(单选)或者\"F\"(多选)分组开始，\"E\"分组结束\n" +
                        "D#组描述\n" +
                        "#子描述\n" +
                        "xxxxxxxx xxxxxxxx\n" +
                        "#子描述\n" +
                        "xxxxxxxx xxxxxxxx\n" +
                        "E\n" +
                        "例如：\n" +
                        "#无敌\n" +
                        "1208B334 0000027C\n" +
                        "D#选关\n" +
                        "#第一关\n" +
                        "12345678 00000001\n" +
                        "#第二关\n" +
                        "12345678 00000002\n" +
                        "E"
            }

            override fun addGroupCheat(desc: String, code: String, index:Int, parentCheatGroupBean: CheatGroupBean): CheatAddResult? {
                // Group entries are converted exactly like single cheats, with isRadio set to
                // true.
                return addCheat(desc, code, true)
            }

            override fun addCheat(desc: String, code: String, isRadio: Boolean): CheatAddResult? {
                //添加金手指前处理，转换为 "地址-值" 格式，多条以 "," 分隔
                var code = code.uppercase(Locale.ROOT)
                // Only the whole text is trimmed. An empty line in the middle therefore fails the
                // pattern and rejects the entire entry with CheatAddResult(false).
                val lineArray = code.trim().split("\n")
                val codeBuilder = StringBuilder()
                for (line in lineArray) {
                    //移除\r \t避免格式差异
                    val cleanLine = stripControlChars(line)
                    var matcher = cheatPattern.matcher(cleanLine)
                    if (!matcher.matches()) {
                        return CheatAddResult(false)
                    }
                    if (codeBuilder.isNotEmpty()) {
                        codeBuilder.append(",")
                    }
                    //value不足8位时在前面补0
                    val newLine =
                        (matcher.group(1) ?: "") + "-" + (matcher.group(2) ?: "").padStart(8, '0')
                    codeBuilder.append(newLine)
                }
                return CheatAddResult(true, desc, codeBuilder.toString(), null)
            }

            override fun toInputCode(code: String): String {
                //把 "地址-值" 格式还原为输入格式，不符合时原样返回
                var upperCode = code.uppercase(Locale.ROOT)
                // Reverses addCheat: "1208B334-0000027C,2208B324-00000003" becomes two \n-joined
                // lines with a space between address and value.
                val lineArray = upperCode.trim().split(",")
                val codeBuilder = StringBuilder()
                for (line in lineArray) {
                    var matcher = netCheatPattern.matcher(line)
                    if (!matcher.matches()) {
                        // Returns the original argument, not the upper-cased copy, as soon as any
                        // part fails. That includes parts with a space after a comma.
                        return code
                    }
                    if (codeBuilder.isNotEmpty()) {
                        codeBuilder.append("\n")
                    }
                    val newLine = (matcher.group(1)?:"")  + " " + (matcher.group(2)?:"")
                    codeBuilder.append(newLine)
                }
                return codeBuilder.toString()
            }

            override fun getCheatInputTip(): String {
                return "输入作弊码内容,格式：xxxxxxxx xxxxxxxx\n" +
                        "多条换行显示例如：\n" +
                        "1208B334 0000027C\n" +
                        "2208B324 00000003"
            }

            override fun getExtraPatterns():Array<String>{
                // Exposes the same line pattern addCheat checks, so typed lines can be validated
                // against it elsewhere.
                return arrayOf(REGEX_CHEAT_CODE)
            }

            override fun isCheatGroupSupported(): Boolean {
                return true
            }

            // isChecked is not consulted; the enabled set is rebuilt from the stored cheat data
            // each time.
            override fun onCheatCheckedChanged(isChecked: Boolean) {
                //选中状态改变后重新加载已启用的作弊码
                refreshCheatCode()
            }
        })
        // The state page, the hotkeys and cloud states save and load the core's states through this store.
        ResourceVersionStore.instance.attach(ResourceVersionStore.CoreStateListener)
    }

    /**
     * Gathers every enabled cheat whose stored code is made only of address-value parts, turns
     * each back into space-separated lines and sends the list to the native core. When
     * getCheatData returns null, nothing is sent.
     */
    fun refreshCheatCode(){
        EmulatorSettings.getCheatData()?.let { cheat->
            val cheatCodes = arrayListOf<String>()
            // For an item with children, only the children's isEnable flags are read. An item
            // without children counts when it is enabled itself.
            cheat.pelroRel.forEach { item->
                if(item.haveChildren()){
                    item.children.forEach { child->
                        if(child.isEnable) {
                            var cheatCode = child.cheatCode
                            val cheatSplit = cheatCode.split(",")
                            var isNetCheat = true
                            for (part in cheatSplit) {
                                // An empty part, such as one left by a trailing comma, or any part
                                // outside the 8-hyphen-8 form drops the whole cheat.
                                if (part.isEmpty() || !netCheatPattern.matcher(part).matches()) {
                                    isNetCheat = false
                                    break
                                }
                            }
                            if (isNetCheat) {
                                cheatCode = child.cheatCode
                                // Example: 1208B334-0000027C,2208B324-00000003 becomes "1208B334
                                // 0000027C\n2208B324 00000003". Replacing every hyphen is enough
                                // because each validated part holds exactly one.
                                cheatCode = cheatCode.replace(",", "\n")
                                cheatCode = cheatCode.replace("-", " ")
                                cheatCodes.add(cheatCode)
                            }
                        }
                    }
                }else if(item.isEnable) {
                    var cheatCode = item.cheatCode
                    val cheatSplit = cheatCode.split(",")
                    var isNetCheat = true
                    for (part in cheatSplit) {
                        if (part.isEmpty() || !netCheatPattern.matcher(part).matches()) {
                            isNetCheat = false
                            break
                        }
                    }
                    if (isNetCheat) {
                        cheatCode = item.cheatCode
                        cheatCode = cheatCode.replace(",", "\n")
                        cheatCode = cheatCode.replace("-", " ")
                        cheatCodes.add(cheatCode)
                    }
                }
            }
            // An empty selection is sent as null rather than as an empty array.
            if(cheatCodes.isEmpty()){
                NativeLibrary.updateCheat25(null)
            }else {
                NativeLibrary.updateCheat25(cheatCodes.toTypedArray())
            }
        }
    }

    /**
     * Uses the same approach as landscape, but the short side is the width and the long side the
     * height. The unit is 6dp, and a three-unit margin is kept above the bottom edge.
     */
    private fun setupPortraitLayout(operateConfig: OperateConfig.Builder) {
        //最小边长（用作竖屏时的宽）
        val minWidth = ScreenUtils.getMinScreenSide()
        //最大边长（用作竖屏时的高）
        val maxWidth = ScreenUtils.getMaxScreenSide()
        //标准viewSize单位（px）
        val qb1PX = ScreenUtils.dpToPx(6f)
        //按钮标准大小（px）
        val btnSizeA = ScreenUtils.dpToPx(55f)
        //L,R按钮size（px）
        val btnSizeB = ScreenUtils.dpToPx(60f)
        //L2,R2按钮size（px）
        val btnSizeC = ScreenUtils.dpToPx(30f)
        //HOME按钮size（px）
        val btnSizeD = ScreenUtils.dpToPx(25f)
        //左摇杆size（px）
        val rockerSizeA = ScreenUtils.dpToPx(140f)
        //十字键摇杆size（px）
        val rockerSizeB = ScreenUtils.dpToPx(112f)
        //右摇杆C按键区size（px）
        val rockerSizeC = ScreenUtils.dpToPx(84f)
        //竖屏下各按键位置信息计算
        val orientationChangBtnSize = qb1PX * 3
        // Worked portrait example under the same 2400x1080, double-size assumption: the unit is 12
        // and the margin 36. Then rockerMainY = 2400-280-36 = 2084 and rockerCrossY = 2084-224-48
        // = 1812, so the cross rocker sits wholly above the main one, four units clear.
        val rockerMainY = maxWidth - rockerSizeA - orientationChangBtnSize
        val rockerCrossY = rockerMainY - rockerSizeB - qb1PX * 4
        val rockerCX = minWidth - rockerSizeC - qb1PX
        val buttonRX = minWidth - btnSizeB - qb1PX
        // ZL/ZR sit at 1728 and L/R at 1728-12-60 = 1656. R and the C rocker are one unit from the
        // right edge, at x 948 and 900.
        val buttonZLY = rockerCrossY - qb1PX * 2 - btnSizeC
        val buttonLY = buttonZLY - qb1PX - btnSizeC
        // SELECT begins one button left of centre, at 540-110 = 430, and START at 564. HOME is
        // centred over both at 527.
        val buttonSelectX = minWidth / 2 - btnSizeA
        val buttonStartX = buttonSelectX + btnSizeA + qb1PX * 2
        val buttonHomeX = buttonSelectX + (buttonStartX + btnSizeA - buttonSelectX - btnSizeD) / 2
        val buttonAX = minWidth - btnSizeA - qb1PX
        val buttonBX = (buttonAX - btnSizeA * 0.9).toInt()
        // The face diamond is anchored to the bottom margin: B at y 2254, A and Y at 2155 and X at
        // 2056, with x values 958, 859 and 760.
        val buttonBY = maxWidth - btnSizeA - orientationChangBtnSize
        val buttonYX = (buttonBX - btnSizeA * 0.9).toInt()
        val buttonAY = (buttonBY - btnSizeA * 0.9).toInt()
        val buttonXY = (buttonAY - btnSizeA * 0.9).toInt()
        // Unlike landscape, HOME and SELECT/START stack above X. HOME is at 2056-50-36 = 1970, and
        // SELECT/START at 1970-110-24 = 1836.
        val buttonHomeY = buttonXY - btnSizeD - orientationChangBtnSize
        val buttonSelectY = buttonHomeY - btnSizeA - qb1PX * 2

        val btnSizeBValue = 60
        val btnSizeCValue = 30
        val btnSizeDValue = 25
        val mainButtons = linkedSetOf<ClickOperateButtonBean>(
            BurstOperateButtonBean("L", qb1PX, buttonLY, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
            },
            BurstOperateButtonBean("R", buttonRX, buttonLY, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
            },
            BurstOperateButtonBean("ZL", qb1PX, buttonZLY, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
                isShow = false
            },
            BurstOperateButtonBean("ZR", buttonRX, buttonZLY, false).apply {
                defaultWidthDp = btnSizeBValue
                defaultHeightDp = btnSizeCValue
                isShow = false
            },
            ClickOperateButtonBean("SELECT", buttonSelectX, buttonSelectY),
            ClickOperateButtonBean("START", buttonStartX, buttonSelectY),
            ClickOperateButtonBean("HOME", buttonHomeX, buttonHomeY).apply {
                defaultWidthDp = btnSizeDValue
                defaultHeightDp = btnSizeDValue
                isShow = false
            },
            BurstOperateButtonBean("A", buttonAX, buttonAY, false),
            BurstOperateButtonBean("B", buttonBX, buttonBY, false),
            BurstOperateButtonBean("X", buttonBX, buttonXY, false),
            BurstOperateButtonBean("Y", buttonYX, buttonAY, false),
        )

        // ROCKER_C reuses rockerCrossY, so it shares the cross rocker's row on the right side.
        // ROCKER_MAIN's x is the margin width.
        val allRockers = linkedSetOf<RockerOperateButtonBean>(
            RockerOperateButtonBean(
                "ROCKER_CROSS",
                qb1PX,
                rockerCrossY,
                112,
                112,
                1
            ),
            RockerOperateButtonBean(
                "ROCKER_MAIN",
                orientationChangBtnSize,
                rockerMainY,
                140,
                140,
                0
            ),
            RockerOperateButtonBean(
                "ROCKER_C",
                rockerCX,
                rockerCrossY,
                84,
                84,
                0,
                0.6f
            ).apply { isShow = false }
        )

        // Fills only the portrait half of the given builder; setupApp adds the key themes and
        // builds it.
        operateConfig.setPortraitButtons(mainButtons).setPortraitRockers(allRockers)
    }
}
