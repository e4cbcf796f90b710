package productcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The state of one product card: its entity, its add-to-cart progress and what it has to tell the shopper. */
class ProductCardViewModel(val repository: ProductCardRepository) : ViewModel() {

    val entity = MutableLiveData<ProductCardEntity>()

    private val progress = MutableLiveData(ProgressState.Done)

    /** The latest action for the shopper, until the card has shown it. */
    val action = MutableLiveData<ProductCardAction?>()

    val skuSelectionEvent = MutableLiveData<ShowSkuSelectionEvent?>()

    val addToCartSuccess = MutableLiveData<AddToCartSuccessEvent?>()

    fun progressState(): MutableLiveData<ProgressState> = progress

    fun sendAction(action: ProductCardAction) {
        this.action.postValue(action)
    }

    fun finishProgress() {
        progress.postValue(ProgressState.Done)
    }
}
