/*
 * Builds a Compose login splash screen: a purple vertical gradient with a hex image painted at the
 * bottom, holding a logo, two tappable event cards, an "or" divider, a login text button and a
 * donations note. LoginSplashContent supplies the background and the system insets and passes its
 * three callbacks to SplashContent. SplashContent wires onJoin and onSearch to the cards and
 * onLogin to the text button. SplashCard lays out one card with ConstraintLayout around a circular
 * header image. The only state held is the scroll position.
 */
package com.fentavel.givi.activity.splashScreen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.func.extension.fitBigger

@Composable
fun LoginSplashContent(onLogin: () -> Unit, onSearch: () -> Unit, onJoin: () -> Unit) {
    // The transparent Scaffold lets the gradient and painted image on its modifier show through.
    // The bottom-bar Spacer is sized by navigationBarsPadding, so the inner padding passed to the
    // content includes the navigation bar height. The hex image is painted with sizeToIntrinsics
    // false, so it never changes the layout size.
    Scaffold(
        backgroundColor = Color.Transparent,
        bottomBar = { Spacer(Modifier.navigationBarsPadding()) },
        modifier = Modifier
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF8C70C6),
                        Color(0xFF463863),
                    )
                )
            )
            .paint(
                painterResource(R.drawable.background_bottom_hex),
                sizeToIntrinsics = false,
                contentScale = fitBigger,
                alignment = Alignment.BottomCenter,
                )
    ) {
        // The order matters: Scaffold insets first, then 32dp side margins, then scrolling.
        // Because the padding comes before verticalScroll, it stays fixed outside the scrolled
        // area, and the column can scroll when the screen is too short.
        val contentModifier = Modifier
            .padding(it)
            .padding(horizontal = 32.dp)
            .verticalScroll(rememberScrollState())
        // SplashContent takes its callbacks as onLogin, onJoin, onSearch, an order that differs
        // from this function's parameters, so any positional call must keep that mapping.
        SplashContent(contentModifier, onLogin, onJoin, onSearch)
    }
}

@Composable
@Preview(showBackground = true)
private fun LoginSplashPreview() {
    GiviTheme {
        // Of the positional arguments, the first lambda binds to onLogin and the second to
        // onSearch; the trailing lambda binds to onJoin.
        LoginSplashContent({ }, {  }) {  }
    }
}

@Composable
private fun SplashContent(
    modifier: Modifier = Modifier,
    onLogin: () -> Unit,
    onJoin: () -> Unit,
    onSearch: () -> Unit,
) {
    // spacedBy(16.dp) puts the same 16dp gap between each pair of the six children.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Icon(painterResource(R.drawable.icon_givi_logo), null, Modifier.size(60.dp), Color.White)
        // The extra 16dp inset adds to the 32dp content padding, so each card sits 48dp in from
        // the screen sides.
        SplashCard("Join Event", "Quick Entry for ticket holders!", R.drawable.icon_ticket_fill, R.drawable.image_join_event, Modifier.padding(horizontal = 16.dp), onJoin)
        SplashCard("Find Event", "Register for an event!", R.drawable.icon_calendar_check, R.drawable.image_find_event, Modifier.padding(horizontal = 16.dp), onSearch)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Both dividers take weight 1f, so they split the row width left over after the text
            // equally and "or" stays centred.
            Divider(Modifier.height(1.dp).weight(1f), color = Color.White)
            Text("or", color = Color.White , fontSize = 24.sp, fontWeight = FontWeight.W500)
            Divider(Modifier.height(1.dp).weight(1f), color = Color.White)
        }
        TextButton(onClick = onLogin) {
            Text("Login/Sign Up", color = Color.White, textDecoration = TextDecoration.Underline, fontSize = 26.sp, fontWeight = FontWeight.W500)
        }
        Text("For donations and recurring gifts", color = Color.White, fontSize = 22.sp, fontStyle = FontStyle.Italic, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun SplashCard(
    title: String,
    subtitle: String,
    @DrawableRes buttonIcon: Int,
    @DrawableRes headerImage: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val gradient = Brush.verticalGradient(
        listOf(
            Color(0xFF8C70C6),
            Color(0xFF3798C3),
        )
    )
    // clickable comes after the caller's modifier, so padding passed in, such as 16dp horizontal,
    // lies outside the touch area.
    Card(modifier.then(Modifier.clickable(onClick = onClick)), elevation = 5.dp) {
        ConstraintLayout {
            // setupRef only positions the trailing Spacer.
            val (setupRef, titleRef, subtitleRef, headerRef, buttonRef) = createRefs()
            val iconHeight = 48.dp
            Image(
                painterResource(headerImage), null,
                Modifier
                    .constrainAs(headerRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // With iconHeight 48dp, the top margin is -24dp. The padding that follows
                        // adds 24dp, so the element is 104dp tall with its 80dp circle starting
                        // 24dp below the element's top. The final 12dp padding insets the image
                        // inside the 4dp white ring.
                        top.linkTo(parent.top, -(iconHeight / 2))
                    }
                    .padding(top = (iconHeight / 2))
                    .size(80.dp)
                    .background(gradient, shape = CircleShape)
                    .border(4.dp, Color.White, CircleShape)
                    .padding(12.dp),
            )
            // A 48dp white circular button holding buttonIcon is pinned 16dp from the card's top
            // and end edges.
            Surface(
                Modifier.size(iconHeight).constrainAs(buttonRef) {
                    top.linkTo(parent.top, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                },
                color = Color.White,
                elevation = 2.dp,
                shape = CircleShape
            ) {
                Icon(painterResource(buttonIcon), null, Modifier.padding(12.dp))
            }
            Text(
                title,
                Modifier.constrainAs(titleRef) {
                    // fillToConstraints stretches the title between the parent's start and end, so
                    // the one-line ellipsis applies at the full card width.
                    top.linkTo(headerRef.bottom, 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                fontSize = 24.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                subtitle,
                Modifier.constrainAs(subtitleRef) {
                    top.linkTo(titleRef.bottom, 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The 24dp Spacer under the subtitle is the lowest element, so it sets the bottom
            // padding of the wrapped ConstraintLayout.
            Spacer(Modifier.height(24.dp).constrainAs(setupRef) {
                top.linkTo(subtitleRef.bottom)
            })
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun SplashCardPreview() {
    GiviTheme {
        // No onClick is passed, so the default empty lambda makes the preview card do nothing when
        // tapped.
        SplashCard(
            "Join Event",
            "Quick Entry for ticket holders!",
            R.drawable.icon_ticket_fill,
            R.drawable.image_join_event,
            modifier = Modifier.padding(16.dp)
        )
    }
}
