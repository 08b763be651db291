/*
 * Hosts the main screen: bottom navigation over a nav graph, a bottom-sheet player and a banner ad
 * below the content. The collapsed sheet shows the mini player and the expanded sheet shows the
 * full player. onCreate may first send the user to the error or welcome screen and stop there;
 * otherwise it inflates the binding, adds the player fragments, attaches the sheet callback and
 * wires navigation. The sheet callback cross-fades the mini player, nav bar and full player,
 * clears the queue when the sheet is hidden, and may show an interstitial on expansion.
 * hideBottomSheet sets the sheet's peek height from the saved insets and reports a bottom margin
 * to mainViewModel, whose observer applies it to the ad container.
 */
package com.ixlefen.bookplayer.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.base.AdsCastActivity
import com.ixlefen.bookplayer.activity.error.ErrorActivity
import com.ixlefen.bookplayer.activity.welcome.WelcomeActivity
import com.ixlefen.bookplayer.databinding.ActivityMainBinding
import com.ixlefen.bookplayer.extensions.adSize
import com.ixlefen.bookplayer.extensions.dip
import com.ixlefen.bookplayer.extensions.dpToPx
import com.ixlefen.bookplayer.extensions.getBottomInsets
import com.ixlefen.bookplayer.extensions.hide
import com.ixlefen.bookplayer.extensions.isOnline
import com.ixlefen.bookplayer.extensions.peekHeightAnimate
import com.ixlefen.bookplayer.extensions.show
import com.ixlefen.bookplayer.extensions.whichFragment
import com.ixlefen.bookplayer.fragments.player.MiniPlayerFragment
import com.ixlefen.bookplayer.fragments.player.PlayerFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.util.MusicUtil
import com.ixlefen.bookplayer.util.PreferenceUtil
import com.ixlefen.bookplayer.util.logD

open class MainActivity : AdsCastActivity() {

    private var _binding: ActivityMainBinding? = null
    /**
     * Throws before onCreate inflates the binding and after onDestroy clears it, so the service
     * callbacks below check _binding rather than calling this.
     */
    private val binding get() = _binding!!

    private val adViewContainer: FrameLayout
        get() = binding.adViewContainer
    private var adView: AdView? = null

    /**
     * Cancelled on every slide of the sheet; nothing in this class assigns it.
     */
    var navigationBarColorAnimator: ValueAnimator? = null

    private var playerFragment: PlayerFragment? = null
    private var miniPlayerFragment: MiniPlayerFragment? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Last insets the root view received; it stays null until the first dispatch, and
     * hideBottomSheet may run before that.
     */
    private var windowInsets: WindowInsetsCompat? = null

    val slidingPanel: FrameLayout
        get() = binding.slidingPanel

    private val panelState: Int
        get() = bottomSheetBehavior.state

    /**
     * Lazy, so the instance added in setupBottomSheet is the same one removed in onDestroy;
     * removal needs that identical object.
     */
    private val bottomSheetCallback by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, and is negative while
                // moving toward hidden, which setMiniPlayerAlphaProgress ignores.
                setMiniPlayerAlphaProgress(slideOffset)
                navigationBarColorAnimator?.cancel()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        onPanelCollapsed()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        onPanelExpanded()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Reachable because the sheet is hideable. History is written before the
                        // queue is cleared, while the queue can still be read.
                        MusicUtil.updateHistory()
                        MusicPlayerRemote.clearQueue()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check internet
        if (!isOnline(this)) {
            startActivity(Intent(this, ErrorActivity::class.java))
            finish()
        }
        // welcome, only once online: offline, the error screen alone is started
        else if (!PreferenceUtil.didStartWelcome) {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            finish()
        }
        // A finishing activity sets up nothing more: no views, no banner.
        if (isFinishing) return

        // view binding
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // insets
        binding.root.apply {
            // The insets are only recorded and returned unconsumed, so child views still receive
            // them.
            setOnApplyWindowInsetsListener { _, insets ->
                windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
                insets
            }
        }

        // player fragments and sliding panel
        setupPlayerFragment()
        // Order matters: the mini player fragment must be found before setupBottomSheet calls
        // setMiniPlayerAlphaProgress(0F). The behavior must also exist before the layout listener
        // from setupSlidingUpPanel reads panelState.
        setupSlidingUpPanel()
        setupBottomSheet()

        val navView: BottomNavigationView = binding.navView

        val navController =
            findNavController(R.id.nav_host_fragment_activity_main)
        navController.navInflater.inflate(R.navigation.mobile_navigation)

        // Home and dashboard are top-level destinations, so the action bar shows no up arrow on
        // them.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home,
                R.id.navigation_dashboard
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Only the two top-level screens keep the bottom bar. Every change also runs
        // hideBottomSheet through setBottomNavVisibility, so the peek height follows the bar.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.navigation_home, R.id.navigation_dashboard -> {
                    setBottomNavVisibility(true, true)
                }
                else -> setBottomNavVisibility(false, true)
            }
        }

        addAdView()

        // Margins set by hideBottomSheet: nav shown with a queue gives
        // bottom_nav_mini_player_height; nav shown with no queue gives bottom_nav_height; nav
        // hidden with a queue gives mini_player_height; nav hidden with no queue gives 0.
        mainViewModel.getBottomMargin().observe(this) { margin ->
            adViewContainer.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = margin
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logD("onDestroy")
        // binding must not be used after this point, because the binding getter throws once it is
        // null. A start that finished at once never made the sheet or the ad view.
        if (::bottomSheetBehavior.isInitialized) {
            // Guarded because a start that finished at once never assigned the lateinit behavior,
            // and reading it would throw.
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        }
        adView?.destroy()
        _binding = null
    }

    private fun addAdView() {
        adView = AdView(this)
        adViewContainer.addView(adView)
        // adSize(adViewContainer) needs the container's laid-out size, so the request waits for
        // the first global layout.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Load once, after the container has been laid out
                adViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                loadAdView()
            }
        })
    }

    private fun loadAdView() {
        // The ad unit id and the size must both be set before loadAd; the unit id is only filled
        // in while it is still unset.
        if (adView?.adUnitId == null) {
            adView?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        }
        adView?.adSize = adSize(adViewContainer)
        val adRequest = AdRequest.Builder().build()
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                logD("onAdLoaded")
                // The loaded banner's height is in dp and is converted to pixels before it is
                // reported; a failed load reports 0 instead.
                mainViewModel.setAdViewSize(adView?.adSize?.height?.dpToPx ?: 0)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                logD("onAdFailedToLoad", adError.message)
                mainViewModel.setAdViewSize(0)
            }
        }
        adView?.loadAd(adRequest)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        return navController.navigateUp()
    }

    override fun onBackPressed() {
        // Back first collapses an expanded player and only otherwise falls through to the default
        // handling.
        if (panelState == BottomSheetBehavior.STATE_EXPANDED) {
            collapsePanel()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent for the running activity always opens the full player, whatever its extras;
        // the panel is raised first so it draws above the nav bar.
        slidingPanel.bringToFront()
        expandPanel()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Without views (a start that finished at once) or a launch intent there is nothing to
        // handle.
        if (_binding == null) return
        val intent: Intent = intent ?: return
        handlePlaybackIntent(intent)
        // With the default isBottomNavVisible this shows the collapsed sheet when the queue is
        // non-empty and changes nothing when it is empty.
        hideBottomSheet(false)
    }

    private fun handlePlaybackIntent(intent: Intent) {
        // The playing notification's intent asks for the expanded player. This runs on the main
        // thread, as onServiceConnected does.
        if (intent.getBooleanExtra(EXPAND_PANEL, false)) {
            expandPanel()
        }
    }

    override fun onQueueChanged() {
        super.onQueueChanged()
        if (_binding == null) return
        // An empty queue hides the sheet and drops its share of the margin; a non-empty queue
        // restores the peek height.
        hideBottomSheet(MusicPlayerRemote.playingQueue.isEmpty())
    }

    private fun setupPlayerFragment() {
        val playerFragment = PlayerFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.playerFragmentContainer, playerFragment)
        transaction.commit()
        // Runs the replace at once, so whichFragment can find the new PlayerFragment on the next
        // line.
        supportFragmentManager.executePendingTransactions()
        this.playerFragment =
            whichFragment(R.id.playerFragmentContainer)
        miniPlayerFragment =
            whichFragment(R.id.miniPlayerFragment)
        miniPlayerFragment?.view?.setOnClickListener { expandPanel() }
    }

    private fun setupSlidingUpPanel() {
        binding.slidingPanel.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself makes this run only once. After the first layout the panel is
                // stretched to full height, and the views are synced to whatever state the
                // behavior already reports.
                binding.slidingPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.slidingPanel.layoutParams =
                    binding.slidingPanel.layoutParams.apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                when (panelState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onPanelExpanded()
                    BottomSheetBehavior.STATE_COLLAPSED -> onPanelCollapsed()
                }
            }
        })
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.slidingPanel)
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        // Needed for STATE_HIDDEN, which the callback treats as the end of the session.
        bottomSheetBehavior.isHideable = true

        setMiniPlayerAlphaProgress(0F)
    }

    /**
     * Cross-fades by slide offset. At 0.1 the mini player is at alpha 0.5 and the nav bar is 50 px
     * lower at alpha 0.9. The mini player reaches 0 at 0.2, and the full player fades in between
     * 0.2 and 0.4. A negative progress returns early and leaves the views as last set.
     */
    internal fun setMiniPlayerAlphaProgress(progress: Float) {
        if (progress < 0) return
        val alpha = 1 - progress

        miniPlayerFragment?.view?.alpha = 1 - (progress / 0.2F)
        // The mini player is GONE only when progress is exactly 1, that is, fully expanded.
        miniPlayerFragment?.view?.visibility = if (alpha == 0F) View.GONE else View.VISIBLE
        // The nav bar slides down 500 px across the full expansion.
        binding.navView.translationY = 500 * progress

        binding.navView.alpha = alpha
        binding.playerFragmentContainer.alpha = ((progress - 0.2F) / 0.2F)
    }

    open fun onPanelExpanded() {
        setMiniPlayerAlphaProgress(1F)

        // show interstitial ad only while nothing is playing
        val isAdShown: Boolean = MusicPlayerRemote.isPlaying().not() &&
                showInterstitialAd(object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        MusicPlayerRemote.resumePlayingAfterCastingAds()
                        resetIntersAd()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        MusicPlayerRemote.resumePlayingAfterCastingAds()
                        resetIntersAd()
                    }
                })

        if (isAdShown) {
            MusicPlayerRemote.pauseForCastingAds()
        }
    }

    /**
     * Open and empty, so subclasses can react to the collapse.
     */
    open fun onPanelCollapsed() {

    }

    /**
     * Setting the state fires the sheet callback, which runs onPanelCollapsed or onPanelExpanded;
     * calling before setupBottomSheet would throw on the lateinit behavior.
     */
    fun collapsePanel() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandPanel() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The hideSheet default is read from the queue at each call. The show/hide animation is used
     * only when animating with a collapsed sheet. Otherwise the visibility is set directly, and
     * the bar is not raised over an expanded player.
     */
    fun setBottomNavVisibility(
        visible: Boolean, animate: Boolean = false,
        hideSheet: Boolean = MusicPlayerRemote.playingQueue.isEmpty()
    ) {
        if (binding.navView.isVisible xor visible) {
            val isCollapsedPanel = animate && bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
            if (isCollapsedPanel) {
                if (visible) {
                    binding.navView.bringToFront()
                    binding.navView.show()
                } else {
                    binding.navView.hide()
                }
            } else {
                binding.navView.visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) {
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        binding.navView.bringToFront()
                    }
                }
            }
        }
        // This always runs, with the requested visibility rather than the bar's current one, which
        // may still be mid-animation.
        hideBottomSheet(hideSheet, animate, visible)
    }

    fun hideBottomSheet(
        hide: Boolean,
        animate: Boolean = false,
        isBottomNavVisible: Boolean = binding.navView.isVisible
    ){
        // The inset plus the mini player height; with the nav bar, its height is added on top. For
        // example, insets of 48 px, mini player 64 px and bar 56 px give 112 and 168.
        val collapsedHeight =
            windowInsets.getBottomInsets() + dip(R.dimen.mini_player_height)
        val collapsedWithNavHeight = collapsedHeight + dip(R.dimen.bottom_nav_height)
        if (hide) {
            // The sheet is pushed down by the bottom inset and set to COLLAPSED rather than
            // HIDDEN, so the callback's queue-clearing branch is not reached from here.
            bottomSheetBehavior.peekHeight = -windowInsets.getBottomInsets()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            mainViewModel.setBottomMargin(
                if (isBottomNavVisible) resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
                else 0
            )
        } else if (MusicPlayerRemote.playingQueue.isNotEmpty()) {
            binding.slidingPanel.elevation = 0F
            // The nav bar's higher elevation draws it over the collapsed sheet that peeks behind
            // it.
            binding.navView.elevation = 5F
            if (isBottomNavVisible) {
                logD("List")
                if (animate) {
                    bottomSheetBehavior.peekHeightAnimate(collapsedWithNavHeight)
                } else bottomSheetBehavior.peekHeight = collapsedWithNavHeight
                mainViewModel.setBottomMargin(resources.getDimensionPixelSize(R.dimen.bottom_nav_mini_player_height))
            } else {
                logD("Details")
                if (animate) {
                    // When animated, the panel is raised only once the peek animation ends; the
                    // unanimated branch raises it at once.
                    bottomSheetBehavior.peekHeightAnimate(collapsedHeight)
                        .addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                binding.slidingPanel.bringToFront()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })
                } else {
                    bottomSheetBehavior.peekHeight = collapsedHeight
                    binding.slidingPanel.bringToFront()
                }
                mainViewModel.setBottomMargin(resources.getDimensionPixelSize(R.dimen.mini_player_height))
            }
        }
    }

    companion object {
        /**
         * Extra key read by handlePlaybackIntent; when true, the player opens expanded.
         */
        const val EXPAND_PANEL = "expand_panel"
    }
}
