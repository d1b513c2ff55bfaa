/*
 * Builds the content of a splash card inside a ConstraintLayout scope that the caller supplies: a
 * 110dp header with a gradient behind a cropped image, a white block below it with a title, a
 * chevron and an italic subtitle, and a round purple button on the edge between them. The private
 * helpers return the constraint lambdas that tie the three references together. The composable
 * must run inside that layout's content with its scope, and it reports through onHelpersChanged
 * when the scope's hash code differs after composing.
 */
package com.fentavel.givi.activity.splashScreen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.giviPurple
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary

/**
 * Pins the header to the parent's top and links both sides to the parent; with fillMaxWidth on the
 * box, the header spans the full width.
 */
private fun imageConstraint(): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

// Places the button on the edge between the header image and the subtitle block
private fun buttonConstraint(
    imageId: ConstrainedLayoutReference,
    subtitleId: ConstrainedLayoutReference
) : ConstrainScope.() -> Unit = {
    top.linkTo(imageId.bottom)
    bottom.linkTo(subtitleId.top)
    end.linkTo(imageId.end, 8.dp)
}

/**
 * Hangs the block under the given reference and links its start and end to that reference's start
 * and end, so it lines up with the header's edges.
 */
private fun subtitleConstraint(
    id: ConstrainedLayoutReference,
): ConstrainScope.() -> Unit = {
    top.linkTo(id.bottom)
    start.linkTo(id.start)
    end.linkTo(id.end)
    height = Dimension.fillToConstraints
}

/**
 * The header image and button icon must be drawable resource ids; both are loaded with
 * painterResource on each composition.
 */
@Composable
fun SplashCardConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    gradient: Brush,
    @DrawableRes headerImage: Int,
    subtitle: String,
    title: String,
    @DrawableRes buttonIcon: Int
) {
    with(scope) {
        // The hash code is taken before reset so it can be compared with the value after the
        // children are declared.
        val previousHelpersHashCode = scope.hashCode()
        // Reset comes before createRefs so that the references are created from the scope's
        // starting state on every recomposition.
        reset()
        val (image, icon, subtitleDescription) = createRefs()

        // The gradient is drawn behind the cropped image and shows wherever the image leaves the
        // box uncovered.
        Box(
            modifier = Modifier
                .background(gradient)
                .fillMaxWidth()
                .height(110.dp)
                .constrainAs(image, imageConstraint()),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = headerImage),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // Background comes before padding in the chain, so the white fill also covers the padded
        // area.
        Column(
            modifier = Modifier
                .background(Color.White)
                .constrainAs(subtitleDescription, subtitleConstraint(image))
                .padding(start = 16.dp, top = 12.5.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    color = giviPurple,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The chevron is tinted with the same purple as the title so the two read as one
                // label.
                Icon(
                    painter = painterResource(R.drawable.icon_chevron_right_new),
                    contentDescription = null,
                    tint = giviPurple
                )
            }


            Text(
                text = subtitle,
                color = giviTextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Italic
            )
        }

        // Declared after the header and text block, so it is drawn on top of them where it
        // overlaps the header edge.
        Box(
            modifier = Modifier
                .background(giviPurple, CircleShape)
                .constrainAs(icon, buttonConstraint(image, subtitleDescription)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Padding is applied before size, so a 30dp icon plus 8dp on each side makes a 46dp
            // purple circle.
            Icon(
                painter = painterResource(buttonIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(30.dp),
                tint = Color.White
            )
        }


        // Let the layout know when the helpers changed during this composition
        if (scope.hashCode() != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
