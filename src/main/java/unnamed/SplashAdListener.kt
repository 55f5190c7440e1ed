package unnamed

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit

/**
 * Écouteurs qui fournissent à la couche supérieure des interfaces spécifiques aux types d'affichage
 */
interface SplashAdListener {

    // Progression de la diffusion
    fun onProgress(progress: Int)

    // Animation
    fun onAnimReady(control: SplashCircleCropAnimControl)

    fun onCoverUnit(coverUnit: SplashCoverUnit)

    fun onAction(action: String)

    /**
     * Called by SplashAdRender.start when there is no cover unit to play.
     */
    fun onLoadFailed()

    // Démarrer la lecture de la vidéo
    fun onVideoStart()

    // Fin de la lecture vidéo
    fun onVideoEnd()

}
