/*
 * Runs the card's add-to-cart tap as a coroutine on its view model scope. It looks up the sale
 * page, turns its status into one card action or event, and adds to the cart only for a normal
 * page that needs no further choice. Loading is posted before the lookup and cleared in finally,
 * so every later outcome ends the progress.
 */
package productcard

import android.view.View
import androidx.lifecycle.viewModelScope
import app.shell.core.config.AppConfig.AppEnvironment
import app.shell.product.status.SalePageStatus
import com.torlanix.category.productcardcomponent.ProductCardComponentView
import com.torlanix.data.model.salepagev2info.SalePageKindDef
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

internal class AddToCartClickAction(
    private val cardView: ProductCardComponentView
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Assumes the card already has a view model attached; with none, the non-null assertion
        // throws before any coroutine starts.
        val viewModel = ProductCardComponentView.getViewModel(cardView)!!
        viewModel.viewModelScope.launch {
            // With no entity the coroutine ends here, before Loading is posted, so there is no
            // progress to clear.
            val entity = viewModel.entity.value ?: return@launch
            try {
                viewModel.progressState().postValue(ProgressState.Loading)
                // Hidden-kind entities are looked up by their sale page code, every other kind by
                // the numeric id as a string.
                val salePageWrapper = with(entity) {
                    when (statusDef) {
                        SalePageKindDef.Hidden -> viewModel.repository.getSalePageWrapper(salePageCode)
                        else -> viewModel.repository.getSalePageWrapper(salePageId.toString())
                    }
                }
                // Each branch that sends an action or event yields null, which the elvis return
                // turns into an early exit; only the plain Normal branch passes the wrapper on.
                val salePage = when (SalePageStatus.valueOf(salePageWrapper.statusDef)) {
                    SalePageStatus.Normal -> when {
                        salePageWrapper.isShareToBuy -> {
                            viewModel.sendAction(ProductCardAction.ShareToBuy)
                            null
                        }
                        // SKUs, points pay or an environment that forces selection open the SKU
                        // picker instead of adding directly.
                        salePageWrapper.hasSKU() ||
                            salePageWrapper.isPointsPayProduct ||
                            AppEnvironment.shouldShowSkuSelection() -> {
                            viewModel.skuSelectionEvent.postValue(
                                ShowSkuSelectionEvent(salePageWrapper)
                            )
                            null
                        }
                        else -> salePageWrapper
                    }
                    SalePageStatus.Hidden -> {
                        viewModel.sendAction(ProductCardAction.Unavailable)
                        null
                    }
                    SalePageStatus.ComingSoon -> {
                        viewModel.sendAction(ProductCardAction.ComingSoon)
                        null
                    }
                    SalePageStatus.SoldOut, SalePageStatus.Expired -> {
                        viewModel.sendAction(ProductCardAction.SoldOut)
                        null
                    }
                } ?: return@launch
                // Reached only when none of the SKU conditions held, so the first SKU entry is the
                // one added.
                val result = viewModel.repository.addToCart(
                    salePage.salePageId,
                    salePage.skuPropertySetList[0].SaleProductSKUId
                )
                when (result) {
                    is AddToCartResult.Success -> {
                        viewModel.sendAction(ProductCardAction.AddToCartSuccess)
                        viewModel.addToCartSuccess.postValue(
                            AddToCartSuccessEvent(salePage)
                        )
                    }
                    is AddToCartResult.Failure -> viewModel.sendAction(ProductCardAction.ShowError(result.error))
                }
            } catch (e: Exception) {
                // a failed call is shown as the add's error; the progress is still cleared below
                if (e is CancellationException) throw e
                viewModel.sendAction(ProductCardAction.ShowError(null))
            } finally {
                // Runs after success, failure, the elvis return and a rethrown cancellation alike.
                viewModel.finishProgress()
            }
        }
    }
}
