/*
 * Shows a form for adding a credit card or eCheck payment method and hands the finished method
 * back to the launching activity as a result. The form's data lives in one remembered
 * NewPaymentMethodState: composables read its fields and send each edit back through its update
 * methods, and the Confirm button turns it into a PaymentMethodResult via buildResult. When the
 * input carries an account id, the result is first submitted through PaymentMethodsViewModel and
 * reduced to a stored PaymentInfo holding the returned id. Without one, the unsubmitted result is
 * returned as is. A Stripe card-scan sheet can fill the card number, reaching the form through a
 * lambda variable that is reassigned inside setContent.
 */
package com.fentavel.givi.auction.paymentMethod

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.givi.auction.paymentMethod.list.PaymentMethodsViewModel
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.repository.provider.PaymentMethodsRepositoryProvider
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import android.text.TextUtils
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.contact.printAddress
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.acceptsCreditCards
import com.fentavel.androidcore.model.payments.types.accepts
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.AddressForm
import com.fentavel.givi.auction.ui.components.BasicInfo
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.components.NameAddressForm
import com.fentavel.givi.auction.ui.components.TitleCheckbox
import com.fentavel.givi.auction.ui.components.TitleTextField
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.formatter.CreditCardVisualTransformation
import com.fentavel.givi.auction.ui.components.formatter.ExpirationDateVisualTransformation
import com.fentavel.givi.auction.ui.components.formatter.formatExpiration
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.error
import com.fentavel.givi.auction.ui.theme.shapes
import kotlin.text.take

class NewPaymentMethodActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the "input" extra is missing, onCreate returns right after super.onCreate, so no
        // content is set and nothing below runs.
        val input: NewPaymentMethodInput = intent.getParcelableExtra("input") ?: return

        val contact = input.contact
        val accountId = input.accountId
        // These types decide which header tabs are enabled. Card-number length checks and the
        // default and personal-address checkboxes depend on accountId being null or not.
        val acceptedPaymentMethods = input.acceptedPaymentMethods

        // Replaced once the form state exists so a scanned card number fills the form
        var successfulScan: (String) -> Unit = {}

        // Completed forwards the scanned number to whatever lambda successfulScan holds when the
        // result arrives, not the no-op it held when this object was built, because the variable
        // is read at call time. Canceled is ignored and the form keeps its values. Failed only
        // shows a toast.
        val cardScanCallback: CardScanSheet.CardScanResultCallback = object : CardScanSheet.CardScanResultCallback {
            override fun onCardScanSheetResult(result: CardScanSheetResult) {
                when (result) {
                    is CardScanSheetResult.Completed -> {
                        successfulScan(result.scannedCard.pan)
                    }
                    is CardScanSheetResult.Canceled -> {

                    }
                    is CardScanSheetResult.Failed -> {
                        Toast.makeText(this@NewPaymentMethodActivity, "Card Scan Failed", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

        // The sheet is created in onCreate, before setContent, so the composed UI only has to call
        // present() from the camera icon in the card-number field.
        val cardScanSheet = CardScanSheet.create(this, "stripe_key", cardScanCallback)

        setContent {
            // remember keeps this state across recompositions but not across activity recreation,
            // so a rotation starts the form over from the input values.
            val state = rememberNewPaymentMethodState(accountId, contact, acceptedPaymentMethods)
            // The view model comes from the activity's ViewModelStore with a factory that injects
            // the shared repository, so the same instance survives recompositions and
            // configuration changes.
            val model: PaymentMethodsViewModel = viewModel(
                factory = PaymentMethodsViewModel.Factory(
                    repository = PaymentMethodsRepositoryProvider.repo
                )
            )

            // This lambda is reassigned on every recomposition of this block, each time capturing
            // the current state object. It applies the same rule as typing in CreditCardFields. A
            // number of an unknown type is always taken. A number of a known type is taken only if
            // its length is at most that type's numberLength(), so a scan one digit too long is
            // dropped and the field keeps its old value.
            successfulScan = { pan ->
                val cardType = CreditCardType.fromCardNumber(pan)

                if(cardType == CreditCardType.UNKNOWN || pan.length <= cardType.numberLength()) {
                    // Only cardNumber is replaced. Expiration, CVV and the other fields keep what
                    // the user already entered.
                    state.updatePaymentMethodFields(
                        state.paymentMethodFields.copy(
                            cardNumber = pan
                        )
                    )
                }
            }

            AuctionTheme {
                // The loading flow is collected as Compose state, so the dialog appears and
                // disappears by recomposition whenever the flow's value flips.
                if(model.loading.collectAsState().value) {
                    LoadingDialog()
                }

                // Box stacks its children, so the error popup drawn after the form appears on top
                // of it.
                Box {
                    NewPaymentMethodContent(
                        state = state,
                        onCardScan = { cardScanSheet.present() },
                        onPaymentMethodSubmit = { newPaymentMethodInfo ->
                            if(accountId != null) {
                                // Finishing happens only inside this trailing lambda, so the
                                // screen stays open until the view model calls it with a response.
                                // Its paymentId becomes the id of the stored method.
                                model.submitPaymentMethod(
                                    account = accountId,
                                    paymentMethod = newPaymentMethodInfo.paymentMethod,
                                    billing = newPaymentMethodInfo.billingAddress
                                ) { response ->

                                    val paymentMethodInfo = newPaymentMethodInfo.paymentMethod

                                    // The caller receives only the id, the type and the last four
                                    // characters, never the full card or account number. For
                                    // example, card number "5555000011112222" yields lastFour
                                    // "2222". Any PaymentInfo other than CreditCard or ECheck gets
                                    // an empty lastFour.
                                    val paymentMethodResult = PaymentMethodResult(
                                        paymentMethod = PaymentInfo.Stored(
                                            id = response.paymentId,
                                            type = newPaymentMethodInfo.paymentMethod.paymentMethodType,
                                            lastFour = when (paymentMethodInfo) {
                                                is PaymentInfo.CreditCard -> paymentMethodInfo.cardNumber.takeLast(4)
                                                is PaymentInfo.ECheck -> paymentMethodInfo.accountNumber.takeLast(4)
                                                else -> ""
                                            }
                                        ),
                                        billingAddress = newPaymentMethodInfo.billingAddress
                                    )

                                    // setResult runs before finish so the result is attached when
                                    // the activity closes. The caller reads it under the
                                    // "paymentMethodResponse" key.
                                    val resultIntent = Intent()
                                    resultIntent.putExtra("paymentMethodResponse", paymentMethodResult)
                                    setResult(RESULT_OK, resultIntent)
                                    finish()
                                }
                            } else {
                                // The same key is used here, but the value is the
                                // PaymentMethodResult straight from buildResult, carrying the full
                                // PaymentInfo exactly as entered.
                                val paymentMethodResponse = Intent()
                                paymentMethodResponse.putExtra("paymentMethodResponse", newPaymentMethodInfo)
                                setResult(RESULT_OK, paymentMethodResponse)
                                finish()
                            }
                        }
                    )

                    // The popup is given the same view model instance that handles submission, so
                    // it reflects that model's state.
                    ErrorPopupContainer(model)
                }
            }
        }
    }
}

/**
 * remember has no keys, so the state is built once per composition and later changes to these
 * arguments are ignored. A null accountId, the default, selects the no-account mode: CVV is shown
 * and both account checkboxes are hidden.
 */
@Composable
fun rememberNewPaymentMethodState(
    accountId: Long? = null,
    billingAddress: Contact,
    acceptedPaymentMethods: List<PaymentMethodType>
) = remember { NewPaymentMethodState(accountId, billingAddress, acceptedPaymentMethods) }

/**
 * Depends only on the state and two callbacks, so previews can pass no-op lambdas. buildResult
 * runs at click time, so the result reflects the fields as they are when Confirm is pressed.
 */
@Composable
fun NewPaymentMethodContent(
    state: NewPaymentMethodState,
    onCardScan: () -> Unit,
    onPaymentMethodSubmit: (PaymentMethodResult) -> Unit
) {
    // The submit button is enabled only while the state reports readyToContinue.
    Scaffold(
        topBar = {
            HeaderContent(
                acceptedPaymentMethods = state.acceptedPaymentMethods,
                tabSelection = state.selectedTab,
                onTabSelected = { state.selectTab(it) }
            )
        },
        bottomBar = {
            BottomBarContent(
                enabled = state.readyToContinue,
                onButtonClick = {
                    state.buildResult().let(onPaymentMethodSubmit)
                }
            )
        },
        content = { innerPadding ->
            MainContent(
                state = state,
                onCardScan = onCardScan,
                modifier = Modifier.padding(innerPadding)
            )
        }
    )
}

/**
 * Each accepted-type flag is recomputed only when the acceptedPaymentMethods key changes, not on
 * every recomposition of the header.
 */
@Composable
private fun HeaderContent(
    acceptedPaymentMethods: List<PaymentMethodType>,
    tabSelection: PaymentTabSelection,
    onTabSelected: (PaymentTabSelection) -> Unit
) {
    val hasCardPayments = remember(acceptedPaymentMethods) {
        acceptedPaymentMethods.acceptsCreditCards()
    }
    val hasECheckPayments = remember(acceptedPaymentMethods) {
        acceptedPaymentMethods.accepts(PaymentMethodType.ECheck)
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shapes.large,
        elevation = 2.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Add Payment Method",
                fontWeight = FontWeight.Bold,
                color = Color.Black,
                style = MaterialTheme.typography.h6,
                modifier = Modifier.padding(16.dp)
            )
            // The selected index comes from tabSelection.position. TabIndicator(...) and
            // HeaderTabs(...) each return a composable lambda that is invoked on the spot, hence
            // the extra call parentheses.
            TabRow(
                selectedTabIndex = tabSelection.position,
                backgroundColor = Color.White,
                indicator = { tabPositions -> TabIndicator(tabSelection)(tabPositions) },
                tabs = {
                    HeaderTabs(
                        selectedTab = tabSelection,
                        cardEnabled = hasCardPayments,
                        onTabSelected = onTabSelected,
                        eCheckEnabled = hasECheckPayments
                    )()
                }
            )
        }
    }
}

/**
 * A full-width, square-cornered Confirm button. When enabled is false the click callback cannot
 * fire.
 */
@Composable
private fun BottomBarContent(
    enabled: Boolean = true,
    onButtonClick: () -> Unit = {},
) {
    GiviButton(
        onClick = onButtonClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = auctionButtonColors(),
    ) {
        Text(text = "Confirm")
    }
}

/**
 * The incoming modifier carries the Scaffold's inner padding and is applied before verticalScroll,
 * so the scrolling area sits between the top and bottom bars instead of under them.
 */
@Composable
private fun MainContent(
    state: NewPaymentMethodState,
    modifier: Modifier = Modifier,
    onCardScan: () -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PaymentMethodContent(state, onCardScan)
        Text(
            text = "Billing Address",
            modifier = Modifier.padding(vertical = 8.dp),
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
        BillingAddressContent(state)
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_lock_line),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = auctionTextPrimary
            )
            Text(
                text = "Your information is securely stored",
                color = auctionTextPrimary,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The fields shown follow state.selectedTab. Any tab value other than the two handled ones draws
 * no fields but still shows the checkbox below.
 */
@Composable
private fun PaymentMethodContent(
    state: NewPaymentMethodState,
    onCardScan: () -> Unit
) {
    Card(
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            when (state.selectedTab) {
                PaymentTabSelection.CREDIT_CARD -> CreditCardFields(state, onCardScan)
                PaymentTabSelection.ECHECK -> ECheckFields(state)
                else -> {}
            }
            // Only with an account can the new method become the default, since that choice only
            // matters for the remote save.
            if (state.accountId != null) {
                TitleCheckbox(
                    title = "Set this as my default payment",
                    checked = state.isDefaultPayment,
                    onCheckedChanged = { state.updateIsDefaultPayment(it) },
                )
            }
        }
    }
}

/**
 * The expanded flag is local UI state and is not kept in NewPaymentMethodState. The section always
 * starts collapsed and resets if this composable leaves the composition.
 */
@Composable
private fun BillingAddressContent(
    state: NewPaymentMethodState,
) {
    var expanded by remember { mutableStateOf(false) }
    Card(
        modifier = Modifier.padding(bottom = 16.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BillingHeader(
                contact = state.billingAddress,
                expanded = expanded,
                onExpand = { expanded = it }
            )
            ExpandableContent(
                visible = expanded,
            ) {
                BillingFields(state)
            }
        }
    }
}

/**
 * The chevron drawable points up. It sits at 0 degrees when expanded and 180 when collapsed.
 */
@Composable
private fun BillingHeader(
    contact: Contact,
    expanded: Boolean,
    onExpand: (Boolean) -> Unit,
) {
    val chevron: Painter = painterResource(R.drawable.icon_chevron_up)
    val rotationDestination = if (expanded) 0f else 180f
    // Starting the Animatable at the current destination means the first composition draws without
    // animating.
    val rotation = remember { Animatable(rotationDestination) }

    // Keyed on expanded, the effect restarts on each toggle, cancelling any rotation still running
    // and animating from the current angle to the new target.
    LaunchedEffect(expanded) {
        rotation.animateTo(rotationDestination)
    }
    Row(
        modifier = Modifier
            .clickable(onClick = { onExpand(!expanded) })
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = contact.printAddress(),
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
        )
        Icon(
            painter = chevron,
            contentDescription = null,
            modifier = Modifier.rotate(rotation.value),
            tint = auctionIcon
        )
    }
    // The divider separates the header from the fields and is drawn only while they are visible.
    if (expanded) {
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider,
        )
    }
}

@Composable
internal fun BillingFields(
    state: NewPaymentMethodState
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each edit from the form replaces the billing address in the state through
        // updateBillingAddress. The collapsed header text is built from that same contact, so it
        // follows the edits.
        NameAddressForm(
            contact = state.billingAddress,
            configuration = NameAddressForm.Configuration(
                basicInfoConfiguration = BasicInfo.Configuration(
                    visibility = BasicInfo.Visibility.none(),
                    requirement = BasicInfo.Requirement.none(),
                ),
                addressRequirement = AddressForm.Requirement.none(),
            ),
            onContactUpdated = state::updateBillingAddress,
        )
        // Offered only with an account, matching the default-payment checkbox in
        // PaymentMethodContent.
        if (state.accountId != null) {
            TitleCheckbox(
                title = "Set this as my personal address",
                checked = state.setPersonalAddress,
                onCheckedChanged = state::updateSetPersonalAddress
            )
        }
    }
}

/**
 * fields is a snapshot read at composition time. Every update below copies this snapshot with one
 * field changed, and the next recomposition supplies a fresh snapshot.
 */
@Composable
private fun CreditCardFields(
    state: NewPaymentMethodState,
    onCardScan: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val fields = state.paymentMethodFields
    val creditCardError = state.creditCardError
    // Built once and shared by the fields here. onDone clears focus, which ends editing.
    val keyboardActions = remember {
        KeyboardActions(onDone = { focusManager.clearFocus() })
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The stored value is the raw number. CreditCardVisualTransformation changes only how
            // it is displayed.
            TitleTextField(
                text = fields.cardNumber,
                title = "Card Number",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = keyboardActions,
                visualTransformation = CreditCardVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = onCardScan) {
                        Icon(
                            painter = painterResource(R.drawable.icon_camera),
                            contentDescription = null,
                            tint = auctionIcon
                        )
                    }
                },
                isError = creditCardError != CreditCardError.NONE,
                onValueChanged = { value ->
                    val type = CreditCardType.fromCardNumber(value)
                    if (type == CreditCardType.UNKNOWN
                        || value.length <= type.numberLength()
                    ) {
                        state.updatePaymentMethodFields(fields.copy(cardNumber = value))
                    }
                }
            )
            // The same creditCardError value drives both the red field outline and this message,
            // so they always appear together.
            if (creditCardError != CreditCardError.NONE) {
                val message = when (creditCardError) {
                    CreditCardError.UNSUPPORTED -> "Unsupported Credit Card"
                    CreditCardError.INVALID -> "Invalid Credit Card"
                    else -> ""
                }
                Text(
                    text = message,
                    color = error
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Building a TextFieldValue with the selection at the text's end keeps the cursor
            // after the last character, even when formatExpiration rewrites the text.
            TitleTextField(
                value = TextFieldValue(
                    text = fields.expiration,
                    selection = TextRange(fields.expiration.length)
                ),
                placeholder = "MM/YY",
                title = "Expiration",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                visualTransformation = ExpirationDateVisualTransformation(),
                maxCharacters = 4,
                modifier = Modifier.weight(1f),
                keyboardActions = keyboardActions,
                onValueChanged = { value ->
                    value.formatExpiration().let { formatted ->
                        state.updatePaymentMethodFields(fields.copy(expiration = formatted.text))
                    }
                }
            )
            // CVV is collected only when there is no account. With an account a weighted Spacer
            // keeps the expiration field at half width.
            if (state.accountId == null) {
                TitleTextField(
                    text = fields.cvv,
                    title = "CVV",
                    placeholder = "CVV",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                    keyboardActions = keyboardActions,
                    modifier = Modifier.weight(1f),
                    onValueChanged = { value ->
                        if (TextUtils.isDigitsOnly(value)) {
                            // Input containing any non-digit is rejected whole, and digit input is
                            // truncated. Pasting "12345" stores "1234", "12a" is ignored, and
                            // clearing the field is accepted because an empty string passes the
                            // digit check.
                            state.updatePaymentMethodFields(fields.copy(cvv = value.take(4)))
                        }
                    }
                )
            } else {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Limits the routing number field's input length through maxCharacters.
 */
const val ROUTING_NUMBER_LENGTH = 9

/**
 * The account number is neither length-capped nor filtered to digits. Only the number keyboard
 * type steers what is typed.
 */
@Composable
private fun ECheckFields(
    state: NewPaymentMethodState
) {
    val focusManager = LocalFocusManager.current
    val fields = state.paymentMethodFields
    val keyboardActions = remember {
        KeyboardActions(onDone = { focusManager.clearFocus() })
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        TitleTextField(
            text = fields.accountNumber,
            title = "Account number",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
            onValueChanged = { value ->
                state.updatePaymentMethodFields(fields.copy(accountNumber = value))
            }
        )
        // This is the last field, so its IME action is Done, which triggers the shared onDone and
        // clears focus.
        TitleTextField(
            text = fields.routingNumber,
            title = "Routing Number",
            maxCharacters = ROUTING_NUMBER_LENGTH,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
            onValueChanged = { value ->
                state.updatePaymentMethodFields(fields.copy(routingNumber = value))
            }
        )
    }
}

/**
 * Preview without an account: the CVV field is shown and both the default-payment and
 * personal-address checkboxes are hidden.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000FF, device = "spec:shape=Normal,width=1080,height=2400,unit=px,dpi=420")
@Composable
fun DefaultPreview() {
    val newPaymentMethodState = rememberNewPaymentMethodState(
        billingAddress = defaultUSContact(),
        acceptedPaymentMethods = PaymentMethodType.allCases
    )
    AuctionTheme {
        NewPaymentMethodContent(
            state = newPaymentMethodState,
            onPaymentMethodSubmit = {},
            onCardScan = {}
        )
    }
}

/**
 * Preview with an account id: the CVV field is replaced by a spacer and both checkboxes appear.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000FF, device = "spec:shape=Normal,width=1080,height=2400,unit=px,dpi=420")
@Composable
fun WithAccountPreview() {
    val newPaymentMethodState = rememberNewPaymentMethodState(
        accountId = 1.toLong(),
        billingAddress = defaultUSContact(),
        acceptedPaymentMethods = PaymentMethodType.allCases
    )
    AuctionTheme {
        NewPaymentMethodContent(
            state = newPaymentMethodState,
            onPaymentMethodSubmit = {},
            onCardScan = {}
        )
    }
}
